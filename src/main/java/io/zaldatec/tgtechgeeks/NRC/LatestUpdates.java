/*
 * Builds an App Inventor screen whose startup work is to make its web viewer load a fixed page
 * when the screen's Initialize event fires. run(CallContext) resets the form and global-variable
 * environments and the pending lists. In the REPL it applies properties, the handler binding, the
 * event registration and the component at once; otherwise it queues them. $define then runs run(),
 * registers the queued events, creates the queued components, evaluates global-variable thunks,
 * forces the after-creation promises and calls each component's Initialize. Events arrive through
 * dispatchEvent and dispatchGenericEvent, which find handlers by symbol in the form environment,
 * and LatestUpdatesFrame routes the numbered ModuleMethod calls back to these instance methods.
 */
package io.zaldatec.tgtechgeeks.NRC;

import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.EventDispatcher;
import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.HandlesEventDispatching;
import com.google.appinventor.components.runtime.WebViewer;
import com.google.appinventor.components.runtime.errors.PermissionException;
import com.google.appinventor.components.runtime.errors.YailRuntimeError;
import com.google.appinventor.components.runtime.util.RetValManager;
import com.google.appinventor.components.runtime.util.RuntimeErrorAlert;
import com.google.youngandroid.runtime;

import gnu.expr.Language;
import gnu.expr.ModuleBody;
import gnu.expr.ModuleInfo;
import gnu.expr.ModuleMethod;
import gnu.kawa.functions.Format;
import gnu.kawa.functions.GetNamedPart;
import gnu.kawa.functions.IsEqual;
import gnu.kawa.reflect.Invoke;
import gnu.kawa.reflect.SlotGet;
import gnu.kawa.reflect.SlotSet;
import gnu.lists.Consumer;
import gnu.lists.FString;
import gnu.lists.LList;
import gnu.lists.Pair;
import gnu.lists.PairWithPosition;
import gnu.lists.VoidConsumer;
import gnu.mapping.CallContext;
import gnu.mapping.Environment;
import gnu.mapping.SimpleSymbol;
import gnu.mapping.Symbol;
import gnu.mapping.Values;

import kawa.lang.Promise;
import kawa.lib.lists;
import kawa.lib.misc;
import kawa.lib.strings;
import kawa.standard.Scheme;

/**
 * Screen that opens the latest updates page in its web viewer when it is initialized.
 */
public class LatestUpdates extends Form implements Runnable {
  // Symbols used at run time, interned once
  static final SimpleSymbol lookupHandlerSymbol;
  static final SimpleSymbol dispatchGenericEventSymbol;
  static final SimpleSymbol dispatchEventSymbol;
  static final SimpleSymbol sendErrorSymbol;
  static final SimpleSymbol addToFormDoAfterCreationSymbol;
  static final SimpleSymbol addToGlobalVarsSymbol;
  static final SimpleSymbol addToComponentsSymbol;
  static final SimpleSymbol addToEventsSymbol;
  static final SimpleSymbol addToGlobalVarEnvironmentSymbol;
  static final SimpleSymbol isBoundInFormEnvironmentSymbol;
  static final SimpleSymbol lookupInFormEnvironmentSymbol;
  static final SimpleSymbol addToFormEnvironmentSymbol;
  static final SimpleSymbol androidLogFormSymbol;
  static final SimpleSymbol getSimpleNameSymbol;
  /**
   * Two equal class names: webViewerTypeNameRepl goes to the REPL component path,
   * webViewerTypeName into the components list that $define instantiates.
   */
  static final FString webViewerTypeName;
  static final FString webViewerTypeNameRepl;
  static final SimpleSymbol initializeEventSymbol;
  static final SimpleSymbol initializeLatestUpdatesSymbol;
  static final SimpleSymbol textSymbol;
  static final PairWithPosition goToUrlArgTypes;
  static final SimpleSymbol goToUrlSymbol;
  static final SimpleSymbol webViewer1Symbol;
  static final SimpleSymbol booleanSymbol;
  static final SimpleSymbol titleVisibleSymbol;
  static final SimpleSymbol titleSymbol;
  static final SimpleSymbol appNameSymbol;
  static final SimpleSymbol appIdSymbol;
  static final SimpleSymbol nullValueSymbol;
  static final SimpleSymbol getMessageSymbol;
  static final SimpleSymbol formSymbol;

  static {
    try {
      // readResolve replaces each new SimpleSymbol with the interned one, so symbols compared or
      // looked up elsewhere are the same objects.
      lookupHandlerSymbol = (SimpleSymbol) new SimpleSymbol("lookup-handler").readResolve();
      dispatchGenericEventSymbol = (SimpleSymbol) new SimpleSymbol("dispatchGenericEvent").readResolve();
      dispatchEventSymbol = (SimpleSymbol) new SimpleSymbol("dispatchEvent").readResolve();
      sendErrorSymbol = (SimpleSymbol) new SimpleSymbol("send-error").readResolve();
      addToFormDoAfterCreationSymbol = (SimpleSymbol) new SimpleSymbol("add-to-form-do-after-creation").readResolve();
      addToGlobalVarsSymbol = (SimpleSymbol) new SimpleSymbol("add-to-global-vars").readResolve();
      addToComponentsSymbol = (SimpleSymbol) new SimpleSymbol("add-to-components").readResolve();
      addToEventsSymbol = (SimpleSymbol) new SimpleSymbol("add-to-events").readResolve();
      addToGlobalVarEnvironmentSymbol = (SimpleSymbol) new SimpleSymbol("add-to-global-var-environment").readResolve();
      isBoundInFormEnvironmentSymbol = (SimpleSymbol) new SimpleSymbol("is-bound-in-form-environment").readResolve();
      lookupInFormEnvironmentSymbol = (SimpleSymbol) new SimpleSymbol("lookup-in-form-environment").readResolve();
      addToFormEnvironmentSymbol = (SimpleSymbol) new SimpleSymbol("add-to-form-environment").readResolve();
      androidLogFormSymbol = (SimpleSymbol) new SimpleSymbol("android-log-form").readResolve();
      getSimpleNameSymbol = (SimpleSymbol) new SimpleSymbol("get-simple-name").readResolve();
      webViewerTypeName = new FString("com.google.appinventor.components.runtime.WebViewer");
      webViewerTypeNameRepl = new FString("com.google.appinventor.components.runtime.WebViewer");
      initializeEventSymbol = (SimpleSymbol) new SimpleSymbol("Initialize").readResolve();
      initializeLatestUpdatesSymbol = (SimpleSymbol) new SimpleSymbol("LatestUpdates$Initialize").readResolve();
      textSymbol = (SimpleSymbol) new SimpleSymbol("text").readResolve();
      // Argument types passed with GoToUrl: a single argument of type "text".
      goToUrlArgTypes = PairWithPosition.make(textSymbol, LList.Empty, "/tmp/1564165418672_0.5518817500593882-0/youngandroidproject/../src/io/zaldatec/exampledev/NRC/LatestUpdates.yail", 69734);
      goToUrlSymbol = (SimpleSymbol) new SimpleSymbol("GoToUrl").readResolve();
      webViewer1Symbol = (SimpleSymbol) new SimpleSymbol("Web_Viewer1").readResolve();
      booleanSymbol = (SimpleSymbol) new SimpleSymbol("boolean").readResolve();
      titleVisibleSymbol = (SimpleSymbol) new SimpleSymbol("TitleVisible").readResolve();
      titleSymbol = (SimpleSymbol) new SimpleSymbol("Title").readResolve();
      appNameSymbol = (SimpleSymbol) new SimpleSymbol("AppName").readResolve();
      appIdSymbol = (SimpleSymbol) new SimpleSymbol("AppId").readResolve();
      nullValueSymbol = (SimpleSymbol) new SimpleSymbol("*the-null-value*").readResolve();
      getMessageSymbol = (SimpleSymbol) new SimpleSymbol("getMessage").readResolve();
      formSymbol = (SimpleSymbol) new SimpleSymbol("LatestUpdates").readResolve();
    } catch (Throwable undeclared) {
      // rethrow passes the throwable on unchanged, including checked ones, without wrapping it.
      throw rethrow(undeclared);
    }
  }

  /**
   * Null from run(context) until $define assigns this instance after run() returns.
   */
  public static LatestUpdates LatestUpdates;
  /**
   * Static, so every new instance's constructor replaces both thunks; selector 17 yields the null
   * value and selector 19 applies the form properties.
   */
  static ModuleMethod nullThunk = null;
  static ModuleMethod setPropertiesThunk = null;

  // Symbol that names the form's environment
  public Symbol form$Mnname$Mnsymbol;
  /**
   * Set to false in run(context) and not read anywhere in this class.
   */
  public Boolean $Stdebug$Mnform$St;

  public WebViewer Web_Viewer1;
  /**
   * Each of these lists is built by prepending, so the newest entry comes first; $define reverses
   * the component, global-variable and after-creation lists back into registration order.
   */
  public LList components$Mnto$Mncreate;
  public LList events$Mnto$Mnregister;
  public LList form$Mndo$Mnafter$Mncreation;
  // form environment
  public Environment form$Mnenvironment;

  // global var environment
  public Environment global$Mnvar$Mnenvironment;
  public LList global$Mnvars$Mnto$Mncreate;

  /**
   * Each ModuleMethod wraps the shared frame plus a selector number that LatestUpdatesFrame maps
   * back to the method of the same purpose here.
   */
  public final ModuleMethod get$Mnsimple$Mnname;
  public final ModuleMethod android$Mnlog$Mnform;
  public final ModuleMethod add$Mnto$Mnform$Mnenvironment;
  public final ModuleMethod lookup$Mnin$Mnform$Mnenvironment;
  public final ModuleMethod is$Mnbound$Mnin$Mnform$Mnenvironment;
  public final ModuleMethod add$Mnto$Mnglobal$Mnvar$Mnenvironment;
  public final ModuleMethod add$Mnto$Mnevents;
  public final ModuleMethod add$Mnto$Mncomponents;
  public final ModuleMethod add$Mnto$Mnglobal$Mnvars;
  public final ModuleMethod add$Mnto$Mnform$Mndo$Mnafter$Mncreation;
  public final ModuleMethod send$Mnerror;
  public final ModuleMethod process$Mnexception;
  public final ModuleMethod dispatchEvent;
  public final ModuleMethod dispatchGenericEvent;
  public final ModuleMethod lookup$Mnhandler;
  public final ModuleMethod $define;
  public final ModuleMethod initializeLatestUpdates;

  public final void run(CallContext context) {
    Consumer result = context.consumer;

    // Initialize the runtime environment
    runtime.$instance.run();
    $Stdebug$Mnform$St = Boolean.FALSE;
    // The form environment takes the form symbol's name, "LatestUpdates"; the global one gets
    // "LatestUpdates" + "-global-vars" = "LatestUpdates-global-vars".
    form$Mnenvironment = Environment.make(misc.symbol$To$String(formSymbol));
    FString globalVarsName = strings.stringAppend(new Object[]{misc.symbol$To$String(formSymbol), "-global-vars"});
    global$Mnvar$Mnenvironment = Environment.make(globalVarsName == null ? null : globalVarsName.toString());
    // Cleared here and set again only after setup in $define, so code running during run(context)
    // sees null.
    LatestUpdates = null;
    form$Mnname$Mnsymbol = formSymbol;
    events$Mnto$Mnregister = LList.Empty;
    components$Mnto$Mncreate = LList.Empty;
    global$Mnvars$Mnto$Mncreate = LList.Empty;
    form$Mndo$Mnafter$Mncreation = LList.Empty;
    runtime.$instance.run();
    // The REPL applies the properties now and writes the last result to the consumer; otherwise
    // the thunk is wrapped in a Promise and forced by $define after the components exist.
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
      runtime.setAndCoerceProperty$Ex(formSymbol, appIdSymbol, "YOUR_APP_ID", textSymbol);
      runtime.setAndCoerceProperty$Ex(formSymbol, appNameSymbol, "NRC", textSymbol);
      runtime.setAndCoerceProperty$Ex(formSymbol, titleSymbol, "LatestUpdates", textSymbol);
      Values.writeValues(runtime.setAndCoerceProperty$Ex(formSymbol, titleVisibleSymbol, Boolean.FALSE, booleanSymbol), result);
    }
    else {
      addToFormDoAfterCreation(new Promise(setPropertiesThunk));
    }
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
      // Binds the Initialize handler under initializeLatestUpdatesSymbol, where lookupHandler is
      // expected to find it when dispatchEvent runs.
      runtime.addToCurrentFormEnvironment(initializeLatestUpdatesSymbol, initializeLatestUpdates);
    }
    else {
      addToFormEnvironment(initializeLatestUpdatesSymbol, initializeLatestUpdates);
    }
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
      EventDispatcher.registerEventForDelegation((HandlesEventDispatching) runtime.$Stthis$Mnform$St, "LatestUpdates", "Initialize");
    }
    else {
      // Queues the pair (LatestUpdates . Initialize); $define passes it to
      // EventDispatcher.registerEventForDelegation.
      addToEvents(formSymbol, initializeEventSymbol);
    }
    // --- initialize component
    Web_Viewer1 = null;
    // The last argument, Boolean.FALSE, is the init thunk slot, so $define's init-thunk loop skips
    // Web_Viewer1.
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
      Values.writeValues(runtime.addComponentWithinRepl(formSymbol, webViewerTypeNameRepl, webViewer1Symbol, Boolean.FALSE), result);
    }
    else {
      addToComponents(formSymbol, webViewerTypeName, webViewer1Symbol, Boolean.FALSE);
    }
    runtime.initRuntime();
  }

  /**
   * Sets the same four properties as the REPL branch of run(context) and returns the result of the
   * last (TitleVisible) set, which the promise holds when forced.
   */
  static Object setFormProperties() {
    runtime.setAndCoerceProperty$Ex(formSymbol, appIdSymbol, "YOUR_APP_ID", textSymbol);
    runtime.setAndCoerceProperty$Ex(formSymbol, appNameSymbol, "NRC", textSymbol);
    runtime.setAndCoerceProperty$Ex(formSymbol, titleSymbol, "LatestUpdates", textSymbol);
    return runtime.setAndCoerceProperty$Ex(formSymbol, titleVisibleSymbol, Boolean.FALSE, booleanSymbol);
  }

  /**
   * Makes this the current form before calling GoToUrl on Web_Viewer1 by symbol, with one argument
   * whose declared type list is ("text").
   */
  public Object initializeLatestUpdates() {
    runtime.setThisForm();
    return runtime.callComponentMethod(webViewer1Symbol, goToUrlSymbol, LList.list1("http://updates.example/latest/"), goToUrlArgTypes);
  }

  /**
   * Feeds dispatchGenericEvent's handler name; for example a WebViewer component yields
   * "WebViewer".
   */
  public String getSimpleName(Object component) {
    return component.getClass().getSimpleName();
  }

  public void androidLogForm(Object message) {
  }

  public void addToFormEnvironment(Symbol name, Object value) {
    // Format's ~A directives insert the display form of the name, the environment and the value.
    androidLogForm(Format.formatToString(0, new Object[]{"Adding ~A to env ~A with value ~A", name, form$Mnenvironment, value}));
    form$Mnenvironment.put(name, value);
  }

  /**
   * The null guard means a lookup before run(context) builds the environment returns defaultValue
   * instead of throwing.
   */
  public Object lookupInFormEnvironment(Symbol name, Object defaultValue) {
    return form$Mnenvironment != null && form$Mnenvironment.isBound(name) ? form$Mnenvironment.get(name) : defaultValue;
  }

  /**
   * Unlike lookupInFormEnvironment there is no null guard, so this needs run(context) to have
   * created the environment.
   */
  public boolean isBoundInFormEnvironment(Symbol name) {
    return form$Mnenvironment.isBound(name);
  }

  public void addToGlobalVarEnvironment(Symbol name, Object value) {
    androidLogForm(Format.formatToString(0, new Object[]{"Adding ~A to env ~A with value ~A", name, global$Mnvar$Mnenvironment, value}));
    global$Mnvar$Mnenvironment.put(name, value);
  }

  public void addToEvents(Object componentName, Object eventName) {
    // Prepends a (component . event) pair; $define walks this list without reversing it, so
    // registration goes newest first.
    events$Mnto$Mnregister = lists.cons(lists.cons(componentName, eventName), events$Mnto$Mnregister);
  }

  public void addToComponents(Object container$Mnname, Object component$Mntype, Object component$Mnname, Object init$Mnthunk) {
    // Queues a four-element descriptor; $define reads its container with car, its type with cadr,
    // its name with caddr and its init thunk with cadddr.
    components$Mnto$Mncreate = lists.cons(LList.list4(container$Mnname, component$Mntype, component$Mnname, init$Mnthunk), components$Mnto$Mncreate);
  }

  public void addToGlobalVars(Object var, Object val$Mnthunk) {
    // Queues (var thunk); $define applies the thunk with no arguments and binds the result to var
    // in the global-variable environment.
    global$Mnvars$Mnto$Mncreate = lists.cons(LList.list2(var, val$Mnthunk), global$Mnvars$Mnto$Mncreate);
  }

  public void addToFormDoAfterCreation(Object thunk) {
    form$Mndo$Mnafter$Mncreation = lists.cons(thunk, form$Mndo$Mnafter$Mncreation);
  }

  public void sendError(Object error) {
    // A null error stays null; any other value is sent as its toString text.
    RetValManager.sendError(error == null ? null : error.toString());
  }

  public void processException(Object ex) {
    try {
      // Looks up the exception's getMessage part and calls it with no arguments to get the alert
      // text.
      Object message = Scheme.applyToArgs.apply1(GetNamedPart.getNamedPart.apply2(ex, getMessageSymbol));
      // The alert title is the YailRuntimeError's own error type, or "Runtime Error" for every
      // other exception.
      RuntimeErrorAlert.alert(this, message == null ? null : message.toString(), ex instanceof YailRuntimeError ? ((YailRuntimeError) ex).getErrorType() : "Runtime Error", "End Application");
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  public boolean dispatchEvent(Component component, String componentName, String eventName, Object[] args) {
    // Component names are looked up as symbols, so "Web_Viewer1" matches the symbol bound when the
    // component was created.
    SimpleSymbol componentSymbol = misc.string$To$Symbol(componentName);
    boolean handled;
    if (isBoundInFormEnvironment(componentSymbol)) {
      // Reference comparison: a different object bound under the same name makes the event
      // unhandled and returns false.
      if (lookupInFormEnvironment(componentSymbol) == component) {
        Object handler = lookupHandler(componentName, eventName);
        try {
          // The event arguments become a Scheme list, so the handler receives them as separate
          // parameters.
          Scheme.apply.apply2(handler, LList.makeList(args, 0));
          handled = true;
        } catch (PermissionException exception) {
          exception.printStackTrace();
          // A PermissionNeeded event raised by the form itself goes to the error alert; any other
          // permission failure goes to PermissionDenied with the permission that was missing.
          if (this == component && IsEqual.apply(eventName, "PermissionNeeded")) {
            processException(exception);
          } else {
            PermissionDenied(component, eventName, exception.getPermissionNeeded());
          }
          handled = false;
        } catch (Throwable exception) {
          androidLogForm(exception.getMessage());
          exception.printStackTrace();
          processException(exception);
          handled = false;
        }
      } else {
        handled = false;
      }
    } else {
      // The name is not bound in this form, so delegation for this component and event is dropped
      // and later events of that kind are not sent here.
      EventDispatcher.unregisterEventForDelegation(this, componentName, eventName);
      handled = false;
    }
    return handled;
  }

  @Override
  public void dispatchGenericEvent(Component component, String eventName, boolean notAlreadyHandled, Object[] args) {
    // Generic handlers are bound as any$<ComponentType>$<EventName>
    SimpleSymbol handlerSymbol = misc.string$To$Symbol(strings.stringAppend(new Object[]{"any$", getSimpleName(component), "$", eventName}));
    // For a WebViewer raising "PageLoaded" this looks up any$WebViewer$PageLoaded; when nothing is
    // bound the lookup yields Boolean.FALSE and the event is ignored.
    Object handler = lookupInFormEnvironment(handlerSymbol);
    if (handler != Boolean.FALSE) {
      try {
        // The handler is called with the component, then notAlreadyHandled as a Scheme boolean,
        // then the event's own arguments.
        Scheme.apply.apply2(handler, lists.cons(component, lists.cons(notAlreadyHandled ? Boolean.TRUE : Boolean.FALSE, LList.makeList(args, 0))));
      } catch (PermissionException exception) {
        exception.printStackTrace();
        if (this == component && IsEqual.apply(eventName, "PermissionNeeded")) {
          processException(exception);
        } else {
          PermissionDenied(component, eventName, exception.getPermissionNeeded());
        }
      } catch (Throwable exception) {
        androidLogForm(exception.getMessage());
        exception.printStackTrace();
        processException(exception);
      }
    }
  }

  public Object lookupHandler(Object componentName, Object eventName) {
    // A null name is passed on as null rather than as the text "null".
    return lookupInFormEnvironment(misc.string$To$Symbol(EventDispatcher.makeFullEventName(componentName == null ? null : componentName.toString(), eventName == null ? null : eventName.toString())));
  }

  /**
   * Initialize the runtime module environment.
   */
  @Override
  public void $define() {
    // The order matters: components must exist before the property promises run, and fields must
    // be set before callInitialize reads them.
    try {
      // Makes Scheme the default language for the Kawa calls below, such as apply and format.
      Language.setDefaults(Scheme.getInstance());
      try {
        // A failure in run() shows the error alert, but setup still goes on with whatever run()
        // managed to queue.
        run();
      } catch (Exception e) {
        androidLogForm(e.getMessage());
        processException(e);
      }
      // Must come after run(), because run(context) sets this field to null.
      LatestUpdates = this;
      // Binds the form under its own name so that components whose container is LatestUpdates
      // resolve to this form below.
      addToFormEnvironment(formSymbol, this);
      // Register any event handlers
      Pair eventPair;
      for (Object events = events$Mnto$Mnregister; events != LList.Empty; events = eventPair.getCdr()) {
        eventPair = (Pair) events;
        Object eventInfo = eventPair.getCar();
        Object eventComponentName = lists.car.apply1(eventInfo);
        Object eventName = lists.cdr.apply1(eventInfo);
        EventDispatcher.registerEventForDelegation(this, eventComponentName == null ? null : eventComponentName.toString(), eventName == null ? null : eventName.toString());
      }
      try {
        // Reversed once into creation order and reused by the creation, init-thunk and Initialize
        // loops.
        LList components = lists.reverse(components$Mnto$Mncreate);
        /* Initialize the null value. */
        addToGlobalVars(nullValueSymbol, nullThunk);
        Pair componentPair;
        for (Object descriptors = components; descriptors != LList.Empty; descriptors = componentPair.getCdr()) {
          componentPair = (Pair) descriptors;
          Object component$Mninfo = componentPair.getCar();
          Object component$Mnname = lists.caddr.apply1(component$Mninfo);
          Object component$Mntype = lists.cadr.apply1(component$Mninfo);
          // Web_Viewer1's container symbol is LatestUpdates, which resolves to this form through
          // the binding made just above.
          Object component$Mncontainer = lookupInFormEnvironment((Symbol) lists.car.apply1(component$Mninfo));
          // Constructs the named class with the container as its one constructor argument, for
          // example a new WebViewer(this form).
          Object component$Mnobject = Invoke.make.apply2(component$Mntype, component$Mncontainer);
          // Sets the public field named after the component, so field names such as Web_Viewer1
          // must match the component symbols.
          SlotSet.set$Mnfield$Ex.apply3(this, component$Mnname, component$Mnobject);
          // The environment binding is the object that dispatchEvent compares against the
          // component raising an event.
          addToFormEnvironment((Symbol) component$Mnname, component$Mnobject);
        }
        Pair varPair;
        for (Object vars = lists.reverse(global$Mnvars$Mnto$Mncreate); vars != LList.Empty; vars = varPair.getCdr()) {
          varPair = (Pair) vars;
          Object var$Mnval = varPair.getCar();
          Object var = lists.car.apply1(var$Mnval);
          Object val$Mnthunk = lists.cadr.apply1(var$Mnval);
          addToGlobalVarEnvironment((Symbol) var, Scheme.applyToArgs.apply1(val$Mnthunk));
        }
        Pair thunkPair;
        // Forces each queued promise in order, for example the one that applies the form
        // properties through setFormProperties.
        for (Object thunks = lists.reverse(form$Mndo$Mnafter$Mncreation); thunks != LList.Empty; thunks = thunkPair.getCdr()) {
          thunkPair = (Pair) thunks;
          misc.force(thunkPair.getCar());
        }
        Pair initPair;
        for (Object descriptors = components; descriptors != LList.Empty; descriptors = initPair.getCdr()) {
          initPair = (Pair) descriptors;
          Object init$Mnthunk = lists.cadddr.apply1(initPair.getCar());
          // Boolean.FALSE in the init-thunk slot means there is nothing to run for that component.
          if (init$Mnthunk != Boolean.FALSE) {
            Scheme.applyToArgs.apply1(init$Mnthunk);
          }
        }
        Pair callPair;
        for (Object descriptors = components; descriptors != LList.Empty; descriptors = callPair.getCdr()) {
          callPair = (Pair) descriptors;
          Object component$Mninfo = callPair.getCar();
          Object component$Mnname = lists.caddr.apply1(component$Mninfo);
          // Reads the component back from its field and fires its Initialize, in creation order.
          callInitialize(SlotGet.field.apply2(this, component$Mnname));
        }
        return;
      } catch (YailRuntimeError exception) {
        processException(exception);
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  public LatestUpdates() {
    // The frame must point at this instance before any ModuleMethod below can be invoked through
    // it.
    LatestUpdatesFrame frame = new LatestUpdatesFrame();

    ModuleInfo.register(this);

    frame.latestUpdates = this;

    // The second argument is the selector that LatestUpdatesFrame switches on, so these numbers
    // must stay in step with its cases.
    this.get$Mnsimple$Mnname = new ModuleMethod(frame, 1, getSimpleNameSymbol, 4097);
    this.android$Mnlog$Mnform = new ModuleMethod(frame, 2, androidLogFormSymbol, 4097);
    this.add$Mnto$Mnform$Mnenvironment = new ModuleMethod(frame, 3, addToFormEnvironmentSymbol, 8194);
    this.lookup$Mnin$Mnform$Mnenvironment = new ModuleMethod(frame, 4, lookupInFormEnvironmentSymbol, 8193);
    this.is$Mnbound$Mnin$Mnform$Mnenvironment = new ModuleMethod(frame, 6, isBoundInFormEnvironmentSymbol, 4097);
    this.add$Mnto$Mnglobal$Mnvar$Mnenvironment = new ModuleMethod(frame, 7, addToGlobalVarEnvironmentSymbol, 8194);
    this.add$Mnto$Mnevents = new ModuleMethod(frame, 8, addToEventsSymbol, 8194);
    this.add$Mnto$Mncomponents = new ModuleMethod(frame, 9, addToComponentsSymbol, 16388);
    this.add$Mnto$Mnglobal$Mnvars = new ModuleMethod(frame, 10, addToGlobalVarsSymbol, 8194);
    this.add$Mnto$Mnform$Mndo$Mnafter$Mncreation = new ModuleMethod(frame, 11, addToFormDoAfterCreationSymbol, 4097);
    this.send$Mnerror = new ModuleMethod(frame, 12, sendErrorSymbol, 4097);
    this.process$Mnexception = new ModuleMethod(frame, 13, "process-exception", 4097);
    this.dispatchEvent = new ModuleMethod(frame, 14, dispatchEventSymbol, 16388);
    this.dispatchGenericEvent = new ModuleMethod(frame, 15, dispatchGenericEventSymbol, 16388);
    this.lookup$Mnhandler = new ModuleMethod(frame, 16, lookupHandlerSymbol, 8194);
    nullThunk = new ModuleMethod(frame, 17, null, 0);
    nullThunk.setProperty("source-location", "/tmp/runtime8098281118768026686.scm:615");
    this.$define = new ModuleMethod(frame, 18, "$define", 0);
    // Selector 19 runs setFormProperties; run(context) wraps this thunk in the promise it queues.
    setPropertiesThunk = new ModuleMethod(frame, 19, null, 0);
    this.initializeLatestUpdates = new ModuleMethod(frame, 20, initializeLatestUpdatesSymbol, 0);
  }

  // Value of the global *the-null-value* variable
  static Object nullValue() {
    return null;
  }

  public Object lookupInFormEnvironment(Symbol name) {
    // Callers use Boolean.FALSE as the "not bound" marker, as dispatchGenericEvent's check shows.
    return lookupInFormEnvironment(name, Boolean.FALSE);
  }

  @Override
  public void run() {
    CallContext context = CallContext.getInstance();
    Consumer savedConsumer = context.consumer;
    // Swapping in VoidConsumer discards the values run(context) writes through Values.writeValues.
    context.consumer = VoidConsumer.instance;
    Throwable error;
    try {
      run(context);
      error = null;
    } catch (Throwable thrown) {
      error = thrown;
    }
    // Receives the saved consumer and any error, so a failure in run(context) is not silently
    // lost.
    ModuleBody.runCleanup(context, error, savedConsumer);
  }

  // Concatenates the names of the given symbols into a new symbol
  public static SimpleSymbol symbolAppend(Object[] args) {
    try {
      // Converts each symbol to its name, collecting the names in reverse, then restores the
      // order; for example symbols a and bc become the symbol abc.
      LList names = LList.Empty;
      Object rest = LList.makeList(args, 0);
      while (rest != LList.Empty) {
        Pair pair = (Pair) rest;
        rest = pair.getCdr();
        names = Pair.make(misc.symbol$To$String((Symbol) pair.getCar()), names);
      }
      return misc.string$To$Symbol((CharSequence) Scheme.apply.apply2(strings.string$Mnappend, LList.reverseInPlace(names)));
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // Generic erasure makes this cast unchecked, so checked exceptions pass through undeclared,
    // and the return type lets callers write throw rethrow(...).
    throw (T) thrown;
  }
}
