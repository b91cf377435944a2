// Stand-in for the blocks tool's compiled YAIL runtime, which is not served: the form that names
// are looked up in, setting properties and calling methods of components by name, and the entry
// points of the Companion (REPL).
package com.google.youngandroid;

import com.google.appinventor.components.runtime.Form;
import gnu.kawa.functions.GetNamedPart;
import gnu.kawa.reflect.Invoke;
import gnu.kawa.reflect.SlotGet;
import gnu.kawa.reflect.SlotSet;
import gnu.lists.LList;
import gnu.mapping.Environment;
import gnu.mapping.Procedure;
import gnu.mapping.Symbol;
import kawa.standard.Scheme;

public class runtime implements Runnable {
  public static final runtime $instance = new runtime();
  /** FALSE in a built app; only the Companion sets it otherwise. */
  public static Object $Stthis$Mnis$Mnthe$Mnrepl$St = Boolean.FALSE;
  /** The form whose environment component names are looked up in. */
  public static Object $Stthis$Mnform$St;

  /**
   * The runtime's own body: its state is the fields above, so it has nothing more to set up.
   */
  @Override
  public void run() {
  }

  public static void initRuntime() {
    setThisForm();
  }

  public static void setThisForm() {
    $Stthis$Mnform$St = Form.getActiveForm();
  }

  /**
   * Sets the property of the component of that name in the current form to the value coerced to
   * the type.
   */
  public static Object setAndCoerceProperty$Ex(Object componentName, Object property, Object value, Object type) {
    return callMember(componentName, property, coerce(value, type));
  }

  /**
   * Calls the method of the component of that name in the current form with the arguments, each
   * coerced to its type.
   */
  public static Object callComponentMethod(Object componentName, Object method, Object args, Object types) {
    Object[] values = ((LList) args).toArray();
    Object[] valueTypes = ((LList) types).toArray();
    for (int i = 0; i < values.length; i++) {
      values[i] = coerce(values[i], valueTypes[i]);
    }
    return callMember(componentName, method, values);
  }

  public static void addToCurrentFormEnvironment(Symbol name, Object value) {
    formEnvironment().put(name, value);
  }

  /**
   * Creates a component in the current form: made with its container, set in the form's field of
   * its name, bound in the form's environment, then given its init thunk, if it has one.
   */
  public static Object addComponentWithinRepl(Object containerName, Object type, Object componentName, Object initThunk) {
    Object component = call(Invoke.make, type, lookup(containerName));
    call(SlotSet.set$Mnfield$Ex, $Stthis$Mnform$St, componentName, component);
    addToCurrentFormEnvironment((Symbol) componentName, component);
    if (initThunk != Boolean.FALSE) {
      call(Scheme.applyToArgs, initThunk);
    }
    return component;
  }

  private static Environment formEnvironment() {
    return (Environment) call(SlotGet.field, $Stthis$Mnform$St, "form$Mnenvironment");
  }

  private static Object lookup(Object name) {
    return formEnvironment().get((Symbol) name);
  }

  private static Object callMember(Object componentName, Object member, Object... args) {
    return call((Procedure) call(GetNamedPart.getNamedPart, lookup(componentName), member), args);
  }

  private static Object coerce(Object value, Object type) {
    switch (type.toString()) {
      case "text":
        return value == null ? null : value.toString();
      case "boolean":
        return (Boolean) value;
      default:
        return value;
    }
  }

  private static Object call(Procedure procedure, Object... args) {
    try {
      return procedure.applyN(args);
    } catch (Throwable th) {
      throw runtime.<RuntimeException>rethrow(th);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> T rethrow(Throwable th) throws T {
    throw (T) th;
  }
}
