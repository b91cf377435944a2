/*
 * Connects the form's numbered ModuleMethod objects to the LatestUpdates instance stored in
 * latestUpdates. A call first goes to a matchN method for its argument count, which checks
 * argument types where the target method needs them and stores the arguments and method in the
 * CallContext. The matching applyN method then calls the instance method for that selector and
 * returns its result, or Values.empty for void methods. The selector numbers match those assigned
 * in the LatestUpdates constructor (for example 9 → addToComponents, 14 → dispatchEvent), and any
 * other selector falls through to ModuleBody.
 */
package io.zaldatec.tgtechgeeks.NRC;

import com.google.appinventor.components.runtime.Component;

import gnu.expr.ModuleBody;
import gnu.expr.ModuleMethod;
import gnu.mapping.CallContext;
import gnu.mapping.Symbol;
import gnu.mapping.Values;

public class LatestUpdatesFrame extends ModuleBody {
  /**
   * Set by the LatestUpdates constructor before any method is created; every apply case except 17
   * and 19 uses it.
   */
  LatestUpdates latestUpdates;

  @Override
  public int match4(ModuleMethod method, Object value1, Object value2, Object value3, Object value4, CallContext context) {
    switch (method.selector) {
      case 9:
        context.value1 = value1;
        context.value2 = value2;
        context.value3 = value3;
        context.value4 = value4;
        context.proc = method;
        context.pc = 4;
        return 0;
      case 15:
        // A failed check returns at once, with a different code for each failing argument
        // position, and stores none of the later arguments.
        if (!(value1 instanceof Component)) {
          return -786431;
        }
        context.value1 = value1;
        if (!(value2 instanceof String)) {
          return -786430;
        }
        context.value2 = value2;
        // value3 is not type-checked because apply4 turns it into a boolean by comparing it with
        // Boolean.FALSE.
        context.value3 = value3;
        context.value4 = value4;
        context.proc = method;
        context.pc = 4;
        return 0;
      case 14:
        if (!(value1 instanceof Component)) {
          return -786431;
        }
        context.value1 = value1;
        if (!(value2 instanceof String)) {
          return -786430;
        }
        context.value2 = value2;
        if (!(value3 instanceof String)) {
          return -786429;
        }
        context.value3 = value3;
        if (!(value4 instanceof Object[])) {
          return -786428;
        }
        context.value4 = value4;
        context.proc = method;
        context.pc = 4;
        return 0;
    }
    return super.match4(method, value1, value2, value3, value4, context);
  }

  @Override
  public Object apply4(ModuleMethod method, Object value1, Object value2, Object value3, Object value4) {
    try {
      switch (method.selector) {
        case 9:
          this.latestUpdates.addToComponents(value1, value2, value3, value4);
          return Values.empty;
        case 15:
          // Scheme truthiness: any value other than Boolean.FALSE, null included, counts as true.
          this.latestUpdates.dispatchGenericEvent((Component) value1, (String) value2, value3 != Boolean.FALSE, (Object[]) value4);
          return Values.empty;
        case 14:
          // The primitive result is boxed into the shared Boolean constants for the Scheme side.
          return this.latestUpdates.dispatchEvent((Component) value1, (String) value2, (String) value3, (Object[]) value4) ? Boolean.TRUE : Boolean.FALSE;
      }
      return super.apply4(method, value1, value2, value3, value4);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  public int match2(ModuleMethod method, Object value1, Object value2, CallContext context) {
    switch (method.selector) {
      case 16:
        context.value1 = value1;
        context.value2 = value2;
        context.proc = method;
        context.pc = 2;
        return 0;
      case 10:
        context.value1 = value1;
        context.value2 = value2;
        context.proc = method;
        context.pc = 2;
        return 0;
      case 8:
        context.value1 = value1;
        context.value2 = value2;
        context.proc = method;
        context.pc = 2;
        return 0;
      case 7:
        if (!(value1 instanceof Symbol)) {
          return -786431;
        }
        context.value1 = value1;
        context.value2 = value2;
        context.proc = method;
        context.pc = 2;
        return 0;
      // Selector 4 is also accepted with one argument in match1, where the default value becomes
      // Boolean.FALSE.
      case 4:
        if (!(value1 instanceof Symbol)) {
          return -786431;
        }
        context.value1 = value1;
        context.value2 = value2;
        context.proc = method;
        context.pc = 2;
        return 0;
      case 3:
        if (!(value1 instanceof Symbol)) {
          return -786431;
        }
        context.value1 = value1;
        context.value2 = value2;
        context.proc = method;
        context.pc = 2;
        return 0;
      default:
        return super.match2(method, value1, value2, context);
    }
  }

  @Override
  public int match1(ModuleMethod method, Object value1, CallContext context) {
    switch (method.selector) {
      case 13:
        context.value1 = value1;
        context.proc = method;
        context.pc = 1;
        return 0;
      case 12:
        context.value1 = value1;
        context.proc = method;
        context.pc = 1;
        return 0;
      case 11:
        context.value1 = value1;
        context.proc = method;
        context.pc = 1;
        return 0;
      case 6:
        if (!(value1 instanceof Symbol)) {
          return -786431;
        }
        context.value1 = value1;
        context.proc = method;
        context.pc = 1;
        return 0;
      case 4:
        if (!(value1 instanceof Symbol)) {
          return -786431;
        }
        context.value1 = value1;
        context.proc = method;
        context.pc = 1;
        return 0;
      case 2:
        context.value1 = value1;
        context.proc = method;
        context.pc = 1;
        return 0;
      case 1:
        context.value1 = value1;
        context.proc = method;
        context.pc = 1;
        return 0;
      default:
        return super.match1(method, value1, context);
    }
  }

  @Override
  public Object apply2(ModuleMethod method, Object value1, Object value2) {
    try {
      switch (method.selector) {
        case 16:
          return this.latestUpdates.lookupHandler(value1, value2);
        case 10:
          this.latestUpdates.addToGlobalVars(value1, value2);
          return Values.empty;
        case 8:
          this.latestUpdates.addToEvents(value1, value2);
          return Values.empty;
        case 7:
          this.latestUpdates.addToGlobalVarEnvironment((Symbol) value1, value2);
          return Values.empty;
        case 4:
          return this.latestUpdates.lookupInFormEnvironment((Symbol) value1, value2);
        case 3:
          this.latestUpdates.addToFormEnvironment((Symbol) value1, value2);
          return Values.empty;
      }
      return super.apply2(method, value1, value2);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  public Object apply1(ModuleMethod method, Object value1) {
    try {
      switch (method.selector) {
        case 13:
          this.latestUpdates.processException(value1);
          return Values.empty;
        case 12:
          this.latestUpdates.sendError(value1);
          return Values.empty;
        case 11:
          this.latestUpdates.addToFormDoAfterCreation(value1);
          return Values.empty;
        case 6:
          // Boxes the boolean so Scheme code gets a Boolean object.
          return this.latestUpdates.isBoundInFormEnvironment((Symbol) value1) ? Boolean.TRUE : Boolean.FALSE;
        case 4:
          return this.latestUpdates.lookupInFormEnvironment((Symbol) value1);
        case 2:
          this.latestUpdates.androidLogForm(value1);
          return Values.empty;
        case 1:
          return this.latestUpdates.getSimpleName(value1);
      }
      return super.apply1(method, value1);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  public int match0(ModuleMethod method, CallContext context) {
    switch (method.selector) {
      case 20:
        context.proc = method;
        context.pc = 0;
        return 0;
      case 19:
        context.proc = method;
        context.pc = 0;
        return 0;
      case 18:
        context.proc = method;
        context.pc = 0;
        return 0;
      case 17:
        context.proc = method;
        context.pc = 0;
        return 0;
      default:
        return super.match0(method, context);
    }
  }

  @Override
  public Object apply0(ModuleMethod method) throws Throwable {
    switch (method.selector) {
      case 20:
        return this.latestUpdates.initializeLatestUpdates();
      case 19:
        return LatestUpdates.setFormProperties();
      case 18:
        this.latestUpdates.$define();
        return Values.empty;
      case 17:
        return LatestUpdates.nullValue();
    }
    return super.apply0(method);
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
