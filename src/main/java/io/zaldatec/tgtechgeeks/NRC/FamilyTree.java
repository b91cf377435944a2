/*
 * A screen that holds one WebViewer and, on its Initialize event, tells that viewer to open a
 * fixed page. Setup runs in two steps. run(CallContext) resets the form's environments and queue
 * lists. When the runtime reports a REPL, it sets properties and registers with the runtime at
 * once; otherwise it queues them. $define then drains the queues in order: it registers events,
 * creates components, binds global variables, forces after-creation promises, runs component init
 * thunks and calls each component's Initialize. Event dispatch looks up handlers by name in
 * form-environment and sends failures to processException or PermissionDenied.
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
import gnu.mapping.WrongType;

import kawa.lang.Promise;
import kawa.lib.lists;
import kawa.lib.misc;
import kawa.lib.strings;
import kawa.standard.Scheme;

public class FamilyTree extends Form implements Runnable {
  /**
   * Cleared to null in run(CallContext) and set to this in $define once run() has returned or been
   * reported, so it holds the form only after setup has started binding components.
   */
  public static FamilyTree FamilyTree;
  // Thunk that yields the null value for the *the-null-value* global.
  static ModuleMethod nullValueThunk = null;
  // Thunk that applies the form's designer properties after creation.
  static ModuleMethod setPropertiesThunk = null;
  /**
   * Created once in the static block; they serve as component, property, type and procedure names
   * for calls into the runtime.
   */
  static final SimpleSymbol SYM_lookupHandler;
  static final SimpleSymbol SYM_dispatchGenericEvent;
  static final SimpleSymbol SYM_dispatchEvent;
  static final SimpleSymbol SYM_sendError;
  static final SimpleSymbol SYM_addToFormDoAfterCreation;
  static final SimpleSymbol SYM_addToGlobalVars;
  static final SimpleSymbol SYM_addToComponents;
  static final SimpleSymbol SYM_addToEvents;
  static final SimpleSymbol SYM_addToGlobalVarEnvironment;
  static final SimpleSymbol SYM_isBoundInFormEnvironment;
  static final SimpleSymbol SYM_lookupInFormEnvironment;
  static final SimpleSymbol SYM_addToFormEnvironment;
  static final SimpleSymbol SYM_androidLogForm;
  static final SimpleSymbol SYM_getSimpleName;
  /**
   * Both hold the same component class name. The REPL copy goes to addComponentWithinRepl, and the
   * other is queued in components-to-create and later given to Invoke.make as the type to
   * construct.
   */
  static final FString WEB_VIEWER_TYPE_REPL;
  static final FString WEB_VIEWER_TYPE;
  static final SimpleSymbol SYM_initialize;
  static final SimpleSymbol SYM_familyTreeInitialize;
  static final SimpleSymbol SYM_text;
  /**
   * One-element type list, holding just the text symbol, passed with GoToUrl's single argument;
   * its length must match the argument list. The file name and number attached to it are position
   * metadata only.
   */
  static final PairWithPosition GO_TO_URL_ARG_TYPES;
  static final SimpleSymbol SYM_goToUrl;
  static final SimpleSymbol SYM_webViewer1;
  static final SimpleSymbol SYM_boolean;
  static final SimpleSymbol SYM_titleVisible;
  static final SimpleSymbol SYM_title;
  static final SimpleSymbol SYM_appName;
  static final SimpleSymbol SYM_appId;
  static final SimpleSymbol SYM_theNullValue;
  static final SimpleSymbol SYM_getMessage;
  static final SimpleSymbol SYM_familyTree;
  public Boolean $Stdebug$Mnform$St;
  /**
   * Null until $define creates the viewer and assigns it through SlotSet by the name Web_Viewer1,
   * so this field's name must stay equal to that symbol.
   */
  public WebViewer Web_Viewer1;
  /**
   * The four queue lists grow by consing at the head, so they hold newest first; $define reverses
   * each one before use so that items are handled in the order they were added.
   */
  public LList components$Mnto$Mncreate;
  public LList events$Mnto$Mnregister;
  public LList form$Mndo$Mnafter$Mncreation;
  /**
   * Maps names to the form itself, its components and its event handlers; dispatchEvent,
   * lookupHandler and $define all read it.
   */
  public Environment form$Mnenvironment;
  public Symbol form$Mnname$Mnsymbol;
  public Environment global$Mnvar$Mnenvironment;
  public LList global$Mnvars$Mnto$Mncreate;
  /**
   * Scheme procedures bound to the frame. Each selector number given in the constructor must match
   * a case in FamilyTree$frame, or calls fall through to ModuleBody.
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
  public final ModuleMethod FamilyTree$Initialize;

  static {
    // Any Throwable here is passed on unchanged through rethrow instead of being wrapped by the
    // static initializer's try.
    try {
      SYM_lookupHandler = (SimpleSymbol) new SimpleSymbol("lookup-handler").readResolve();
      SYM_dispatchGenericEvent = (SimpleSymbol) new SimpleSymbol("dispatchGenericEvent").readResolve();
      SYM_dispatchEvent = (SimpleSymbol) new SimpleSymbol("dispatchEvent").readResolve();
      SYM_sendError = (SimpleSymbol) new SimpleSymbol("send-error").readResolve();
      SYM_addToFormDoAfterCreation = (SimpleSymbol) new SimpleSymbol("add-to-form-do-after-creation").readResolve();
      SYM_addToGlobalVars = (SimpleSymbol) new SimpleSymbol("add-to-global-vars").readResolve();
      SYM_addToComponents = (SimpleSymbol) new SimpleSymbol("add-to-components").readResolve();
      SYM_addToEvents = (SimpleSymbol) new SimpleSymbol("add-to-events").readResolve();
      SYM_addToGlobalVarEnvironment = (SimpleSymbol) new SimpleSymbol("add-to-global-var-environment").readResolve();
      SYM_isBoundInFormEnvironment = (SimpleSymbol) new SimpleSymbol("is-bound-in-form-environment").readResolve();
      SYM_lookupInFormEnvironment = (SimpleSymbol) new SimpleSymbol("lookup-in-form-environment").readResolve();
      SYM_addToFormEnvironment = (SimpleSymbol) new SimpleSymbol("add-to-form-environment").readResolve();
      SYM_androidLogForm = (SimpleSymbol) new SimpleSymbol("android-log-form").readResolve();
      SYM_getSimpleName = (SimpleSymbol) new SimpleSymbol("get-simple-name").readResolve();
      WEB_VIEWER_TYPE = new FString("com.google.appinventor.components.runtime.WebViewer");
      WEB_VIEWER_TYPE_REPL = new FString("com.google.appinventor.components.runtime.WebViewer");
      SYM_initialize = (SimpleSymbol) new SimpleSymbol("Initialize").readResolve();
      SYM_familyTreeInitialize = (SimpleSymbol) new SimpleSymbol("FamilyTree$Initialize").readResolve();
      SYM_text = (SimpleSymbol) new SimpleSymbol("text").readResolve();
      GO_TO_URL_ARG_TYPES = PairWithPosition.make(SYM_text, LList.Empty,
          "/tmp/1564165418672_0.5518817500593882-0/youngandroidproject/../src/io/zaldatec/exampleuser/NRC/FamilyTree.yail",
          69751);
      SYM_goToUrl = (SimpleSymbol) new SimpleSymbol("GoToUrl").readResolve();
      SYM_webViewer1 = (SimpleSymbol) new SimpleSymbol("Web_Viewer1").readResolve();
      SYM_boolean = (SimpleSymbol) new SimpleSymbol("boolean").readResolve();
      SYM_titleVisible = (SimpleSymbol) new SimpleSymbol("TitleVisible").readResolve();
      SYM_title = (SimpleSymbol) new SimpleSymbol("Title").readResolve();
      SYM_appName = (SimpleSymbol) new SimpleSymbol("AppName").readResolve();
      SYM_appId = (SimpleSymbol) new SimpleSymbol("AppId").readResolve();
      SYM_theNullValue = (SimpleSymbol) new SimpleSymbol("*the-null-value*").readResolve();
      SYM_getMessage = (SimpleSymbol) new SimpleSymbol("getMessage").readResolve();
      SYM_familyTree = (SimpleSymbol) new SimpleSymbol("FamilyTree").readResolve();
    } catch (Throwable th) {
      throw rethrow(th);
    }
  }

  /**
   * Registers the module, then creates the frame and points it back at this form before building
   * any procedure, since the frame dispatches every call through that reference.
   */
  public FamilyTree() {
    ModuleInfo.register(this);
    FamilyTree$frame frame = new FamilyTree$frame();
    frame.form = this;
    this.get$Mnsimple$Mnname = new ModuleMethod(frame, 1, SYM_getSimpleName, 4097);
    this.android$Mnlog$Mnform = new ModuleMethod(frame, 2, SYM_androidLogForm, 4097);
    this.add$Mnto$Mnform$Mnenvironment = new ModuleMethod(frame, 3, SYM_addToFormEnvironment, 8194);
    this.lookup$Mnin$Mnform$Mnenvironment = new ModuleMethod(frame, 4, SYM_lookupInFormEnvironment, 8193);
    this.is$Mnbound$Mnin$Mnform$Mnenvironment = new ModuleMethod(frame, 6, SYM_isBoundInFormEnvironment, 4097);
    this.add$Mnto$Mnglobal$Mnvar$Mnenvironment = new ModuleMethod(frame, 7, SYM_addToGlobalVarEnvironment, 8194);
    this.add$Mnto$Mnevents = new ModuleMethod(frame, 8, SYM_addToEvents, 8194);
    this.add$Mnto$Mncomponents = new ModuleMethod(frame, 9, SYM_addToComponents, 16388);
    this.add$Mnto$Mnglobal$Mnvars = new ModuleMethod(frame, 10, SYM_addToGlobalVars, 8194);
    this.add$Mnto$Mnform$Mndo$Mnafter$Mncreation = new ModuleMethod(frame, 11, SYM_addToFormDoAfterCreation, 4097);
    this.send$Mnerror = new ModuleMethod(frame, 12, SYM_sendError, 4097);
    this.process$Mnexception = new ModuleMethod(frame, 13, "process-exception", 4097);
    this.dispatchEvent = new ModuleMethod(frame, 14, SYM_dispatchEvent, 16388);
    this.dispatchGenericEvent = new ModuleMethod(frame, 15, SYM_dispatchGenericEvent, 16388);
    this.lookup$Mnhandler = new ModuleMethod(frame, 16, SYM_lookupHandler, 8194);
    // Both static thunks are reassigned by each new instance, so they end up bound to the frame of
    // the most recently built form.
    nullValueThunk = new ModuleMethod(frame, 17, null, 0);
    nullValueThunk.setProperty("source-location", "/tmp/runtime8098281118768026686.scm:615");
    this.$define = new ModuleMethod(frame, 18, "$define", 0);
    setPropertiesThunk = new ModuleMethod(frame, 19, null, 0);
    this.FamilyTree$Initialize = new ModuleMethod(frame, 20, SYM_familyTreeInitialize, 0);
  }

  /**
   * Runnable entry point. It swaps the context's consumer for VoidConsumer, so values written by
   * run(CallContext) are discarded. It then passes any caught Throwable and the saved consumer to
   * ModuleBody.runCleanup.
   */
  @Override
  public void run() {
    CallContext context = CallContext.getInstance();
    Consumer savedConsumer = context.consumer;
    context.consumer = VoidConsumer.instance;
    Throwable th;
    try {
      run(context);
      th = null;
    } catch (Throwable caught) {
      th = caught;
    }
    ModuleBody.runCleanup(context, th, savedConsumer);
  }

  public final void run(CallContext context) {
    // Receives the values written in the REPL branches below; when entered through run(), this is
    // the VoidConsumer.
    Consumer result = context.consumer;
    // Executes the runtime module body so its globals are in place before this method reads them.
    runtime.$instance.run();
    this.$Stdebug$Mnform$St = Boolean.FALSE;
    this.form$Mnenvironment = Environment.make(misc.symbol$To$String(SYM_familyTree));
    // Builds the global-variable environment's name; for example, FamilyTree plus -global-vars
    // gives FamilyTree-global-vars.
    FString append = strings.stringAppend(new Object[] {misc.symbol$To$String(SYM_familyTree), "-global-vars"});
    this.global$Mnvar$Mnenvironment = Environment.make(append == null ? null : append.toString());
    FamilyTree = null;
    this.form$Mnname$Mnsymbol = SYM_familyTree;
    // Every queue starts empty, so a repeated run does not keep entries from an earlier run.
    this.events$Mnto$Mnregister = LList.Empty;
    this.components$Mnto$Mncreate = LList.Empty;
    this.global$Mnvars$Mnto$Mncreate = LList.Empty;
    this.form$Mndo$Mnafter$Mncreation = LList.Empty;
    runtime.$instance.run();
    // The runtime's REPL flag counts as set unless it is the Boolean.FALSE instance. When set,
    // properties are applied now; otherwise setPropertiesThunk is wrapped in a Promise that
    // $define forces in its after-creation loop. The three tests below use the same flag.
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
      runtime.setAndCoerceProperty$Ex(SYM_familyTree, SYM_appId, "YOUR_APP_ID", SYM_text);
      runtime.setAndCoerceProperty$Ex(SYM_familyTree, SYM_appName, "NRC", SYM_text);
      runtime.setAndCoerceProperty$Ex(SYM_familyTree, SYM_title, "FamilyTree", SYM_text);
      Values.writeValues(runtime.setAndCoerceProperty$Ex(SYM_familyTree, SYM_titleVisible, Boolean.FALSE, SYM_boolean), result);
    } else {
      addToFormDoAfterCreation(new Promise(setPropertiesThunk));
    }
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
      runtime.addToCurrentFormEnvironment(SYM_familyTreeInitialize, FamilyTree$Initialize);
    } else {
      addToFormEnvironment(SYM_familyTreeInitialize, FamilyTree$Initialize);
    }
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
      EventDispatcher.registerEventForDelegation((HandlesEventDispatching) runtime.$Stthis$Mnform$St, "FamilyTree", "Initialize");
    } else {
      // Queues the pair (FamilyTree . Initialize); $define later registers it with
      // EventDispatcher.
      addToEvents(SYM_familyTree, SYM_initialize);
    }
    this.Web_Viewer1 = null;
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
      Values.writeValues(runtime.addComponentWithinRepl(SYM_familyTree, WEB_VIEWER_TYPE_REPL, SYM_webViewer1, Boolean.FALSE), result);
    } else {
      // Queues (container, type, name, init thunk). The false init thunk tells $define's init loop
      // to skip this component.
      addToComponents(SYM_familyTree, WEB_VIEWER_TYPE, SYM_webViewer1, Boolean.FALSE);
    }
    runtime.initRuntime();
  }

  /**
   * Applies the same four designer properties as the REPL branch of run(CallContext) and returns
   * the result of the last one. It is reached through selector 19 when the queued promise is
   * forced.
   */
  static Object setFormProperties() {
    runtime.setAndCoerceProperty$Ex(SYM_familyTree, SYM_appId, "YOUR_APP_ID", SYM_text);
    runtime.setAndCoerceProperty$Ex(SYM_familyTree, SYM_appName, "NRC", SYM_text);
    runtime.setAndCoerceProperty$Ex(SYM_familyTree, SYM_title, "FamilyTree", SYM_text);
    return runtime.setAndCoerceProperty$Ex(SYM_familyTree, SYM_titleVisible, Boolean.FALSE, SYM_boolean);
  }

  /**
   * Handler for the form's Initialize event, bound in form-environment under
   * FamilyTree$Initialize. It makes this the current form, then calls GoToUrl on Web_Viewer1 with
   * one text argument.
   */
  public Object FamilyTree$Initialize() {
    runtime.setThisForm();
    return runtime.callComponentMethod(SYM_webViewer1, SYM_goToUrl, LList.list1("http://www.nrcassam.nic.in/now-in-focus.html"), GO_TO_URL_ARG_TYPES);
  }

  /**
   * Supplies the value of *the-null-value*: $define queues nullValueThunk under that symbol, and
   * selector 17 calls this method.
   */
  static Object nullValue() {
    return null;
  }

  /**
   * Uses Boolean.FALSE as the default, so callers test != Boolean.FALSE for a missing name. A name
   * bound to Boolean.FALSE looks the same as an unbound one.
   */
  public Object lookupInFormEnvironment(Symbol symbol) {
    return lookupInFormEnvironment(symbol, Boolean.FALSE);
  }

  /**
   * Used to build generic handler names; for example, a WebViewer instance gives WebViewer. A null
   * argument throws NullPointerException.
   */
  public String getSimpleName(Object instance) {
    return instance.getClass().getSimpleName();
  }

  public void androidLogForm(Object message) {
  }

  /**
   * Logs through androidLogForm, then binds the name; binding a name again replaces its earlier
   * value.
   */
  public void addToFormEnvironment(Symbol name, Object value) {
    androidLogForm(Format.formatToString(0, new Object[] {"Adding ~A to env ~A with value ~A", name, this.form$Mnenvironment, value}));
    this.form$Mnenvironment.put(name, value);
  }

  public Object lookupInFormEnvironment(Symbol name, Object defaultValue) {
    // The null check lets lookups before run(CallContext) creates the environment return the
    // default instead of failing.
    if (this.form$Mnenvironment != null && this.form$Mnenvironment.isBound(name)) {
      return this.form$Mnenvironment.get(name);
    }
    return defaultValue;
  }

  public boolean isBoundInFormEnvironment(Symbol name) {
    return this.form$Mnenvironment.isBound(name);
  }

  public void addToGlobalVarEnvironment(Symbol name, Object value) {
    androidLogForm(Format.formatToString(0, new Object[] {"Adding ~A to env ~A with value ~A", name, this.global$Mnvar$Mnenvironment, value}));
    this.global$Mnvar$Mnenvironment.put(name, value);
  }

  /**
   * Prepends a (component . event) pair; $define reads the parts with car and cdr.
   */
  public void addToEvents(Object componentName, Object eventName) {
    this.events$Mnto$Mnregister = lists.cons(lists.cons(componentName, eventName), this.events$Mnto$Mnregister);
  }

  /**
   * The element order fixes how $define reads it: car is the container, cadr the type, caddr the
   * name and cadddr the init thunk.
   */
  public void addToComponents(Object containerName, Object componentType, Object componentName, Object initThunk) {
    this.components$Mnto$Mncreate = lists.cons(LList.list4(containerName, componentType, componentName, initThunk), this.components$Mnto$Mncreate);
  }

  /**
   * Prepends a (var valThunk) list; $define calls the thunk and binds its result under var.
   */
  public void addToGlobalVars(Object var, Object valThunk) {
    this.global$Mnvars$Mnto$Mncreate = lists.cons(LList.list2(var, valThunk), this.global$Mnvars$Mnto$Mncreate);
  }

  public void addToFormDoAfterCreation(Object thunk) {
    this.form$Mndo$Mnafter$Mncreation = lists.cons(thunk, this.form$Mndo$Mnafter$Mncreation);
  }

  /**
   * A null message is passed on as null rather than converted to a string.
   */
  public void sendError(Object messageObj) {
    RetValManager.sendError(messageObj == null ? null : messageObj.toString());
  }

  /**
   * Gets the message by calling getMessage on the exception through Kawa's named-part lookup. It
   * then shows a runtime error alert, titled with the error type of a YailRuntimeError or Runtime
   * Error otherwise, with End Application as the button text.
   */
  public void processException(Object exception) {
    try {
      Object message = Scheme.applyToArgs.apply1(GetNamedPart.getNamedPart.apply2(exception, SYM_getMessage));
      RuntimeErrorAlert.alert(this, message == null ? null : message.toString(), exception instanceof YailRuntimeError ? ((YailRuntimeError) exception).getErrorType() : "Runtime Error", "End Application");
    } catch (Throwable th) {
      throw rethrow(th);
    }
  }

  /**
   * Runs a handler only when the component's name is bound in form-environment to this very
   * object, compared by identity. A name that is bound to a different object yields false. An
   * unbound name also has its delegation registration removed.
   */
  @Override
  public boolean dispatchEvent(Component component, String componentName, String eventName, Object[] args) {
    SimpleSymbol componentSymbol = misc.string$To$Symbol(componentName);
    if (isBoundInFormEnvironment(componentSymbol)) {
      if (lookupInFormEnvironment(componentSymbol) == component) {
        Object handler = lookupHandler(componentName, eventName);
        try {
          // The args array becomes a Scheme list starting at index 0, and the handler is applied
          // to that list.
          Scheme.apply.apply2(handler, LList.makeList(args, 0));
          return true;
        } catch (PermissionException permissionException) {
          permissionException.printStackTrace();
          // A PermissionException thrown while the form handles its own PermissionNeeded event is
          // reported as an error; any other one is passed to PermissionDenied with the missing
          // permission.
          if (this == component && IsEqual.apply(eventName, "PermissionNeeded")) {
            processException(permissionException);
          } else {
            PermissionDenied(component, eventName, permissionException.getPermissionNeeded());
          }
          // A handler failure reports false, the same as an unbound or mismatched component; only
          // a handler that completes reports true.
          return false;
        } catch (Throwable th) {
          androidLogForm(th.getMessage());
          th.printStackTrace();
          processException(th);
          return false;
        }
      }
      return false;
    } else {
      EventDispatcher.unregisterEventForDelegation(this, componentName, eventName);
      return false;
    }
  }

  /**
   * Builds the handler name from any$, the component's simple class name, $ and the event name;
   * for example, a WebViewer with event Initialize gives any$WebViewer$Initialize. A missing
   * handler means nothing runs. The handler receives the component, the notAlreadyHandled flag and
   * then the event arguments.
   */
  @Override
  public void dispatchGenericEvent(Component component, String eventName, boolean notAlreadyHandled, Object[] args) {
    SimpleSymbol handlerSymbol = misc.string$To$Symbol(strings.stringAppend(new Object[] {"any$", getSimpleName(component), "$", eventName}));
    Object handler = lookupInFormEnvironment(handlerSymbol);
    if (handler != Boolean.FALSE) {
      try {
        Scheme.apply.apply2(handler, lists.cons(component, lists.cons(notAlreadyHandled ? Boolean.TRUE : Boolean.FALSE, LList.makeList(args, 0))));
      } catch (PermissionException permissionException) {
        permissionException.printStackTrace();
        if (this == component && IsEqual.apply(eventName, "PermissionNeeded")) {
          processException(permissionException);
        } else {
          PermissionDenied(component, eventName, permissionException.getPermissionNeeded());
        }
      } catch (Throwable th) {
        androidLogForm(th.getMessage());
        th.printStackTrace();
        processException(th);
      }
    }
  }

  public Object lookupHandler(Object componentName, Object eventName) {
    // Null names are passed to makeFullEventName as null strings; the combined name is turned into
    // a symbol and looked up with the Boolean.FALSE default.
    return lookupInFormEnvironment(misc.string$To$Symbol(EventDispatcher.makeFullEventName(componentName == null ? null : componentName.toString(), eventName == null ? null : eventName.toString())));
  }

  /**
   * Sets up the form; the order of steps matters. Components must exist before global thunks and
   * after-creation promises run, and all properties must be set before any component's Initialize
   * is called.
   */
  @Override
  public void $define() {
    try {
      Language.setDefaults(Scheme.getInstance());
      try {
        // Calls run(), not run(CallContext). An Exception from it is reported and setup continues
        // with whatever run managed to queue.
        run();
      } catch (Exception e) {
        androidLogForm(e.getMessage());
        processException(e);
      }
      FamilyTree = this;
      // Binds the form under its own name so that components whose container is FamilyTree can
      // find it in the lookup below.
      addToFormEnvironment(SYM_familyTree, this);
      Pair eventPair;
      for (Object rest = this.events$Mnto$Mnregister; rest != LList.Empty; rest = eventPair.getCdr()) {
        try {
          eventPair = (Pair) rest;
        } catch (ClassCastException e) {
          throw new WrongType(e, "arg0", -2, rest);
        }
        Object eventInfo = eventPair.getCar();
        Object componentName = lists.car.apply1(eventInfo);
        String componentNameString = componentName == null ? null : componentName.toString();
        Object eventName = lists.cdr.apply1(eventInfo);
        EventDispatcher.registerEventForDelegation(this, componentNameString, eventName == null ? null : eventName.toString());
      }
      try {
        // Reversing restores the order in which components were added, so a container added before
        // its children is created first. The reversed list is reused by both init loops below.
        LList components = lists.reverse(this.components$Mnto$Mncreate);
        // Added after the components list is reversed but before the global-vars list is reversed,
        // so this entry becomes the last global bound. For example, queued vars a then b give the
        // list (null b a), which reverses to (a b null).
        addToGlobalVars(SYM_theNullValue, nullValueThunk);
        Pair componentPair;
        for (Object rest = components; rest != LList.Empty; rest = componentPair.getCdr()) {
          try {
            componentPair = (Pair) rest;
          } catch (ClassCastException e) {
            throw new WrongType(e, "arg0", -2, rest);
          }
          Object componentInfo = componentPair.getCar();
          Object componentName = lists.caddr.apply1(componentInfo);
          Object componentType = lists.cadr.apply1(componentInfo);
          Object containerName = lists.car.apply1(componentInfo);
          Symbol containerSymbol;
          try {
            containerSymbol = (Symbol) containerName;
          } catch (ClassCastException e) {
            throw new WrongType(e, "lookup-in-form-environment", 0, containerName);
          }
          Object container = lookupInFormEnvironment(containerSymbol);
          // Constructs the component class named by componentType, passing its container as the
          // constructor argument.
          Object componentObject = Invoke.make.apply2(componentType, container);
          // Stores the new object in this form's field named componentName, which is how
          // Web_Viewer1 gets set.
          SlotSet.set$Mnfield$Ex.apply3(this, componentName, componentObject);
          Symbol componentSymbol;
          try {
            componentSymbol = (Symbol) componentName;
          } catch (ClassCastException e) {
            throw new WrongType(e, "add-to-form-environment", 0, componentName);
          }
          addToFormEnvironment(componentSymbol, componentObject);
        }
        Pair varPair;
        for (Object rest = lists.reverse(this.global$Mnvars$Mnto$Mncreate); rest != LList.Empty; rest = varPair.getCdr()) {
          try {
            varPair = (Pair) rest;
          } catch (ClassCastException e) {
            throw new WrongType(e, "arg0", -2, rest);
          }
          Object varVal = varPair.getCar();
          Object var = lists.car.apply1(varVal);
          Object valThunk = lists.cadr.apply1(varVal);
          Symbol varSymbol;
          try {
            varSymbol = (Symbol) var;
          } catch (ClassCastException e) {
            throw new WrongType(e, "add-to-global-var-environment", 0, var);
          }
          // Binds each global to the result of calling its thunk; for *the-null-value* the thunk
          // is selector 17, which yields null.
          addToGlobalVarEnvironment(varSymbol, Scheme.applyToArgs.apply1(valThunk));
        }
        Pair thunkPair;
        for (Object rest = lists.reverse(this.form$Mndo$Mnafter$Mncreation); rest != LList.Empty; rest = thunkPair.getCdr()) {
          try {
            thunkPair = (Pair) rest;
          } catch (ClassCastException e) {
            throw new WrongType(e, "arg0", -2, rest);
          }
          // Forces each queued promise in the order it was queued; outside the REPL this is where
          // setFormProperties runs.
          misc.force(thunkPair.getCar());
        }
        Pair initPair;
        for (Object rest = components; rest != LList.Empty; rest = initPair.getCdr()) {
          try {
            initPair = (Pair) rest;
          } catch (ClassCastException e) {
            throw new WrongType(e, "arg0", -2, rest);
          }
          // The fourth element is the init thunk; Boolean.FALSE means the component has none and
          // is skipped.
          Object initThunk = lists.cadddr.apply1(initPair.getCar());
          if (initThunk != Boolean.FALSE) {
            Scheme.applyToArgs.apply1(initThunk);
          }
        }
        Pair initializePair;
        for (Object rest = components; rest != LList.Empty; rest = initializePair.getCdr()) {
          try {
            initializePair = (Pair) rest;
          } catch (ClassCastException e) {
            throw new WrongType(e, "arg0", -2, rest);
          }
          Object componentInfo = initializePair.getCar();
          Object componentName = lists.caddr.apply1(componentInfo);
          // Reads the component back from its field by name and passes it to callInitialize, after
          // every component, global and property step is done.
          callInitialize(SlotGet.field.apply2(this, componentName));
        }
        // The normal exit. A YailRuntimeError raised in any loop skips the remaining steps and is
        // reported through processException instead of being thrown.
        return;
      } catch (YailRuntimeError e) {
        processException(e);
      }
    } catch (Throwable th) {
      throw rethrow(th);
    }
  }

  /**
   * Turns each symbol into a string, collects the strings in reverse, restores their order with
   * reverseInPlace, joins them with string-append and makes a symbol from the result. For example,
   * foo and bar give foobar. A non-symbol argument raises WrongType naming symbol->string.
   */
  public static SimpleSymbol symbolAppend(Object[] args) {
    try {
      LList names = LList.Empty;
      Object rest = LList.makeList(args, 0);
      while (rest != LList.Empty) {
        Pair pair;
        try {
          pair = (Pair) rest;
        } catch (ClassCastException e) {
          throw new WrongType(e, "arg0", -2, rest);
        }
        rest = pair.getCdr();
        Object car = pair.getCar();
        Symbol symbol;
        try {
          symbol = (Symbol) car;
        } catch (ClassCastException e) {
          throw new WrongType(e, "symbol->string", 1, car);
        }
        names = Pair.make(misc.symbol$To$String(symbol), names);
      }
      Object appended = Scheme.apply.apply2(strings.string$Mnappend, LList.reverseInPlace(names));
      CharSequence sequence;
      try {
        sequence = (CharSequence) appended;
      } catch (ClassCastException e) {
        throw new WrongType(e, "string->symbol", 1, appended);
      }
      return misc.string$To$Symbol(sequence);
    } catch (Throwable th) {
      throw rethrow(th);
    }
  }

  /**
   * Same unchanged pass-through of any Throwable as the frame's helper, for the static block,
   * processException, $define and symbolAppend.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
    throw (T) th;
  }
}
