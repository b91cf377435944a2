/*
 * Routes calls on the form's Scheme procedure objects to the matching FamilyTree instance methods.
 * Each applyN method switches on the ModuleMethod's selector number, which FamilyTree's
 * constructor assigns. It casts arguments to the types the target method needs and calls that
 * method on form. Each matchN method checks the same argument types with instanceof and, on
 * success, records the arguments, the procedure and the argument count in the CallContext.
 * Selectors not listed here fall through to the ModuleBody superclass. The form field must be set
 * before any call.
 */
package io.zaldatec.tgtechgeeks.NRC;

import com.google.appinventor.components.runtime.Component;

import gnu.expr.ModuleBody;
import gnu.expr.ModuleMethod;
import gnu.mapping.CallContext;
import gnu.mapping.Symbol;
import gnu.mapping.Values;
import gnu.mapping.WrongType;

public class FamilyTree$frame extends ModuleBody {
  /**
   * Set by the FamilyTree constructor right after it creates this frame; every listed case
   * dereferences it, so an unset form makes the first dispatch fail with a NullPointerException.
   */
  FamilyTree form;

  /**
   * Handles one-argument calls. Selectors 4 and 6 need a Symbol; the rest pass the argument
   * through unchanged.
   */
  @Override
  public Object apply1(ModuleMethod moduleMethod, Object arg) {
    try {
      Object result;
      // Case numbers must equal the selectors given in FamilyTree's constructor; for example, 4 is
      // lookup-in-form-environment, which also appears in apply2 for its two-argument form.
      switch (moduleMethod.selector) {
        case 1:
          result = this.form.getSimpleName(arg);
          break;
        case 2:
          this.form.androidLogForm(arg);
          // Methods with no Java result return Values.empty, the Kawa no-value marker, rather than
          // null.
          result = Values.empty;
          break;
        case 4: {
          Symbol symbol;
          try {
            // The cast sits in its own try so a wrong type surfaces as WrongType, naming the
            // Scheme procedure and argument position 1, instead of a bare ClassCastException.
            symbol = (Symbol) arg;
          } catch (ClassCastException e) {
            throw new WrongType(e, "lookup-in-form-environment", 1, arg);
          }
          result = this.form.lookupInFormEnvironment(symbol);
          break;
        }
        case 6: {
          Symbol symbol;
          try {
            symbol = (Symbol) arg;
          } catch (ClassCastException e) {
            throw new WrongType(e, "is-bound-in-form-environment", 1, arg);
          }
          // Maps the Java boolean onto the shared Boolean.TRUE and Boolean.FALSE instances,
          // because the Scheme side tests falsity by identity with Boolean.FALSE.
          result = this.form.isBoundInFormEnvironment(symbol) ? Boolean.TRUE : Boolean.FALSE;
          break;
        }
        case 11:
          this.form.addToFormDoAfterCreation(arg);
          result = Values.empty;
          break;
        case 12:
          this.form.sendError(arg);
          result = Values.empty;
          break;
        case 13:
          this.form.processException(arg);
          result = Values.empty;
          break;
        default:
          result = super.apply1(moduleMethod, arg);
          break;
      }
      return result;
    } catch (Throwable th) {
      // apply1 declares no checked exceptions; rethrow lets any Throwable from the form leave
      // unchanged instead of being wrapped.
      throw rethrow(th);
    }
  }

  /**
   * Pre-checks a one-argument call. Selectors 4 and 6 reject a non-Symbol with a negative code and
   * leave the context untouched; the others accept any value.
   */
  @Override
  public int match1(ModuleMethod moduleMethod, Object obj, CallContext callContext) {
    switch (moduleMethod.selector) {
      case 1:
      case 2:
        break;
      case 4:
        if (!(obj instanceof Symbol)) {
          return -786431;
        }
        break;
      case 6:
        if (!(obj instanceof Symbol)) {
          return -786431;
        }
        break;
      case 11:
        break;
      case 12:
        break;
      case 13:
        break;
      default:
        return super.match1(moduleMethod, obj, callContext);
    }
    // Only accepted cases reach here, because the default branch returns early. pc holds the
    // argument count, here 1.
    callContext.value1 = obj;
    callContext.proc = moduleMethod;
    callContext.pc = 1;
    return 0;
  }

  /**
   * Handles two-argument calls. Selector 4 here uses the overload that takes a default value. For
   * 3, 4 and 7 only the first argument is cast to Symbol; the second passes through unchanged.
   */
  @Override
  public Object apply2(ModuleMethod moduleMethod, Object first, Object second) {
    try {
      Object result;
      switch (moduleMethod.selector) {
        case 3: {
          Symbol symbol;
          try {
            symbol = (Symbol) first;
          } catch (ClassCastException e) {
            throw new WrongType(e, "add-to-form-environment", 1, first);
          }
          this.form.addToFormEnvironment(symbol, second);
          result = Values.empty;
          break;
        }
        case 4: {
          Symbol symbol;
          try {
            symbol = (Symbol) first;
          } catch (ClassCastException e) {
            throw new WrongType(e, "lookup-in-form-environment", 1, first);
          }
          result = this.form.lookupInFormEnvironment(symbol, second);
          break;
        }
        case 7: {
          Symbol symbol;
          try {
            symbol = (Symbol) first;
          } catch (ClassCastException e) {
            throw new WrongType(e, "add-to-global-var-environment", 1, first);
          }
          this.form.addToGlobalVarEnvironment(symbol, second);
          result = Values.empty;
          break;
        }
        case 8:
          this.form.addToEvents(first, second);
          result = Values.empty;
          break;
        case 10:
          this.form.addToGlobalVars(first, second);
          result = Values.empty;
          break;
        case 16:
          result = this.form.lookupHandler(first, second);
          break;
        default:
          result = super.apply2(moduleMethod, first, second);
          break;
      }
      return result;
    } catch (Throwable th) {
      throw rethrow(th);
    }
  }

  /**
   * Only the first argument is type-checked, and only for 3, 4 and 7; the second is stored as
   * given.
   */
  @Override
  public int match2(ModuleMethod moduleMethod, Object obj, Object obj2, CallContext callContext) {
    switch (moduleMethod.selector) {
      case 3:
        if (!(obj instanceof Symbol)) {
          return -786431;
        }
        break;
      case 4:
        if (!(obj instanceof Symbol)) {
          return -786431;
        }
        break;
      case 7:
        if (!(obj instanceof Symbol)) {
          return -786431;
        }
        break;
      case 8:
        break;
      case 10:
        break;
      case 16:
        break;
      default:
        return super.match2(moduleMethod, obj, obj2, callContext);
    }
    callContext.value1 = obj;
    callContext.value2 = obj2;
    callContext.proc = moduleMethod;
    callContext.pc = 2;
    return 0;
  }

  /**
   * Handles four-argument calls. For 14 each argument is cast in turn, and a failure reports its
   * own position from 1 to 4.
   */
  @Override
  public Object apply4(ModuleMethod moduleMethod, Object first, Object second, Object third, Object fourth) {
    try {
      Object result;
      switch (moduleMethod.selector) {
        case 9:
          this.form.addToComponents(first, second, third, fourth);
          result = Values.empty;
          break;
        case 14: {
          Component component;
          try {
            component = (Component) first;
          } catch (ClassCastException e) {
            throw new WrongType(e, "dispatchEvent", 1, first);
          }
          String componentName;
          try {
            componentName = (String) second;
          } catch (ClassCastException e) {
            throw new WrongType(e, "dispatchEvent", 2, second);
          }
          String eventName;
          try {
            eventName = (String) third;
          } catch (ClassCastException e) {
            throw new WrongType(e, "dispatchEvent", 3, third);
          }
          Object[] args;
          try {
            args = (Object[]) fourth;
          } catch (ClassCastException e) {
            throw new WrongType(e, "dispatchEvent", 4, fourth);
          }
          result = this.form.dispatchEvent(component, componentName, eventName, args) ? Boolean.TRUE : Boolean.FALSE;
          break;
        }
        case 15: {
          Component component;
          try {
            component = (Component) first;
          } catch (ClassCastException e) {
            throw new WrongType(e, "dispatchGenericEvent", 1, first);
          }
          String eventName;
          try {
            eventName = (String) second;
          } catch (ClassCastException e) {
            throw new WrongType(e, "dispatchGenericEvent", 2, second);
          }
          // Any value other than the Boolean.FALSE instance counts as true, following Scheme
          // truth. For example, Boolean.TRUE, null and a string all give true.
          boolean notAlreadyHandled = third != Boolean.FALSE;
          Object[] args;
          try {
            args = (Object[]) fourth;
          } catch (ClassCastException e) {
            throw new WrongType(e, "dispatchGenericEvent", 4, fourth);
          }
          this.form.dispatchGenericEvent(component, eventName, notAlreadyHandled, args);
          result = Values.empty;
          break;
        }
        default:
          result = super.apply4(moduleMethod, first, second, third, fourth);
          break;
      }
      return result;
    } catch (Throwable th) {
      throw rethrow(th);
    }
  }

  /**
   * Unlike match1 and match2, this writes each argument into the context as soon as it passes. A
   * failure at the third argument of selector 14 therefore leaves value1 and value2 already set.
   * Each failing position returns its own code.
   */
  @Override
  public int match4(ModuleMethod moduleMethod, Object obj, Object obj2, Object obj3, Object obj4, CallContext callContext) {
    int i;
    switch (moduleMethod.selector) {
      case 9:
        callContext.value1 = obj;
        callContext.value2 = obj2;
        callContext.value3 = obj3;
        callContext.value4 = obj4;
        callContext.proc = moduleMethod;
        callContext.pc = 4;
        i = 0;
        break;
      case 14:
        if (!(obj instanceof Component)) {
          i = -786431;
          break;
        }
        callContext.value1 = obj;
        if (!(obj2 instanceof String)) {
          i = -786430;
          break;
        }
        callContext.value2 = obj2;
        if (!(obj3 instanceof String)) {
          i = -786429;
          break;
        }
        callContext.value3 = obj3;
        if (!(obj4 instanceof Object[])) {
          i = -786428;
          break;
        }
        callContext.value4 = obj4;
        callContext.proc = moduleMethod;
        callContext.pc = 4;
        i = 0;
        break;
      case 15:
        if (!(obj instanceof Component)) {
          i = -786431;
          break;
        }
        callContext.value1 = obj;
        if (!(obj2 instanceof String)) {
          i = -786430;
          break;
        }
        callContext.value2 = obj2;
        // For selector 15 the third and fourth arguments are not checked here; apply4 still casts
        // the fourth to Object[] and reports WrongType at position 4.
        callContext.value3 = obj3;
        callContext.value4 = obj4;
        callContext.proc = moduleMethod;
        callContext.pc = 4;
        i = 0;
        break;
      default:
        i = super.match4(moduleMethod, obj, obj2, obj3, obj4, callContext);
        break;
    }
    return i;
  }

  /**
   * Handles zero-argument calls. 17 and 19 call static FamilyTree methods, 18 runs the form's
   * $define setup and 20 runs the form's Initialize handler. The method declares Throwable, so it
   * needs no rethrow.
   */
  @Override
  public Object apply0(ModuleMethod moduleMethod) throws Throwable {
    Object result;
    switch (moduleMethod.selector) {
      case 17:
        result = FamilyTree.nullValue();
        break;
      case 18:
        this.form.$define();
        result = Values.empty;
        break;
      case 19:
        result = FamilyTree.setFormProperties();
        break;
      case 20:
        result = this.form.FamilyTree$Initialize();
        break;
      default:
        result = super.apply0(moduleMethod);
        break;
    }
    return result;
  }

  /**
   * With no arguments there is nothing to check; accepted selectors record only the procedure and
   * pc 0.
   */
  @Override
  public int match0(ModuleMethod moduleMethod, CallContext callContext) {
    switch (moduleMethod.selector) {
      case 17:
      case 18:
      case 19:
      case 20:
        callContext.proc = moduleMethod;
        callContext.pc = 0;
        return 0;
      default:
        return super.match0(moduleMethod, callContext);
    }
  }

  /**
   * The unchecked cast to the type parameter has no effect at run time, so the original Throwable,
   * checked or not, propagates as is. The RuntimeException return type lets callers write throw
   * rethrow(th) so Java treats that branch as ending.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
    throw (T) th;
  }
}
