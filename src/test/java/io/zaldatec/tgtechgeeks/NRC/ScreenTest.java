/*
 * Runs each screen under Robolectric the way Android starts it: launch() finds the screen's
 * activity among the app's own launcher entries, builds it through setup() and returns the Form.
 * Each test then reaches the screen's public fields by reflection and drives its environment, its
 * event dispatch and its error reporting through those procedures and EventDispatcher. Handlers
 * made by handler() append their arguments to the instance's calls list, so the assertions
 * identify each call by its index in that list.
 */
package io.zaldatec.tgtechgeeks.NRC;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.EventDispatcher;
import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.errors.PermissionException;
import com.google.appinventor.components.runtime.errors.YailRuntimeError;
import com.google.youngandroid.runtime;
import gnu.mapping.Procedure;
import gnu.mapping.SimpleSymbol;
import gnu.mapping.WrongType;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import kawa.lib.misc;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Each screen as the host runs it: started from its launcher entry, then driven through the
 * events, procedures and runtime that its $define() joins.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ScreenTest {
  /**
   * Each row gives a screen's simple class name, the URL its first viewer must load, and the
   * exception class that symbolAppend raises when it is given a string.
   */
  @Parameters(name = "{0}")
  public static List<Object[]> screens() {
    return Arrays.asList(new Object[][] {
        {"FamilyTree", "http://www.nrcassam.nic.in/now-in-focus.html", WrongType.class},
        {"LatestUpdates", "http://updates.example/latest/", ClassCastException.class}});
  }

  private final String name;
  private final String page;
  private final Class<? extends RuntimeException> refused;
  /**
   * JUnit makes a new test instance for each test method, so this list starts empty in every test.
   */
  private final List<Object[]> calls = new ArrayList<>();

  public ScreenTest(String name, String page, Class<? extends RuntimeException> refused) {
    this.name = name;
    this.page = page;
    this.refused = refused;
  }

  /** A handler that records its arguments, or throws what it is given. */
  private Procedure handler(RuntimeException failure) {
    return new Procedure() {
      @Override
      public Object applyN(Object[] args) {
        // The arguments are recorded before the throw, so a failing handler still counts in calls,
        // which is what the indexes in reportsFailuresOfHandlers rely on.
        calls.add(args);
        if (failure != null) {
          throw failure;
        }
        return null;
      }
    };
  }

  private Form launch() throws Exception {
    // The intent is limited to this app's package, so only its own launcher activities are
    // matched.
    Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    for (ResolveInfo entry : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
      // Matching on "." plus the name keeps a class whose simple name merely ends with the same
      // letters from matching.
      if (entry.activityInfo.name.endsWith("." + name)) {
        Class<? extends Form> screen = Class.forName(entry.activityInfo.name).asSubclass(Form.class);
        // setup() runs onCreate, which calls $define() and then fires Initialize, so the screen is
        // fully built when it is returned.
        return Robolectric.buildActivity(screen, new Intent(main).setClassName(entry.activityInfo.packageName, entry.activityInfo.name)).setup().get();
      }
    }
    throw new AssertionError(name + " has no launcher entry");
  }

  private static Object field(Object form, String name) throws Exception {
    // getField sees only public fields, inherited ones included; the screens' components and
    // procedures are reached this way.
    return form.getClass().getField(name).get(form);
  }

  private static Object call(Form form, String procedure, Object... args) throws Throwable {
    // The procedure names use Kawa's mangling, in which $Mn stands for a hyphen.
    return ((Procedure) field(form, procedure)).applyN(args);
  }

  private static SimpleSymbol symbol(String name) {
    return misc.string$To$Symbol(name);
  }

  private static WebView webView(Form form, int index) {
    ViewGroup content = form.findViewById(android.R.id.content);
    // Child 0 of the content view is the form's vertical layout, and WebViewer adds its WebView to
    // that layout. Index 0 is therefore the first viewer, and index 1 is one added later.
    return (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(index);
  }

  private static AlertDialog alert(String message, String title) {
    // The dialog must show RuntimeErrorAlert's layout: the message, then the title, then a single
    // "End Application" button.
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(message, shadowOf(dialog).getMessage().toString());
    assertEquals(title, shadowOf(dialog).getTitle().toString());
    assertEquals("End Application", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
    return dialog;
  }

  @Test
  public void opensFromLauncherAndLoadsItsPage() throws Exception {
    Form form = launch();
    String loaded = shadowOf(webView(form, 0)).getLastLoadedUrl();
    System.out.println(name + ": title \"" + form.getTitle() + "\", title bar "
        + (form.getActionBar().isShowing() ? "shown" : "hidden") + ", Web_Viewer1 loaded " + loaded);
    assertEquals(page, loaded);
    assertEquals(name, form.getTitle().toString());
    assertFalse(form.getActionBar().isShowing());
    assertEquals("NRC", form.AppName());
    assertEquals("YOUR_APP_ID", form.AppId());
  }

  @Test
  public void routesEventsToBoundHandlers() throws Throwable {
    Form form = launch();
    Component viewer = (Component) field(form, "Web_Viewer1");
    // The handler is bound under the name that makeFullEventName builds, component$event.
    call(form, "add$Mnto$Mnform$Mnenvironment", symbol("Web_Viewer1$Click"), handler(null));
    EventDispatcher.registerEventForDelegation(form, "Web_Viewer1", "Click");
    // The result is true only because the form's dispatchEvent found and ran the bound handler.
    assertTrue(EventDispatcher.dispatchEvent(viewer, "Click", "x"));
    assertArrayEquals(new Object[] {"x"}, calls.get(0));
    // Through the form's own procedure, as the blocks call it.
    assertEquals(Boolean.TRUE, call(form, "dispatchEvent", viewer, "Web_Viewer1", "Click", new Object[0]));
    // Another instance under the bound name is not handled.
    assertFalse(form.dispatchEvent(new Component() {}, "Web_Viewer1", "Click", new Object[0]));
    // Two calls: one from EventDispatcher and one from the form's procedure. The foreign
    // component's dispatch ran nothing.
    assertEquals(2, calls.size());

    // An unbound name is not handled, and its delegation is dropped.
    EventDispatcher.registerEventForDelegation(form, "Ghost", "Click");
    assertFalse(form.dispatchEvent(viewer, "Ghost", "Click", new Object[0]));
    call(form, "add$Mnto$Mnform$Mnenvironment", symbol("Ghost"), viewer);
    call(form, "add$Mnto$Mnform$Mnenvironment", symbol("Ghost$Click"), handler(null));
    EventDispatcher.dispatchEvent(viewer, "Click");
    // Only Web_Viewer1's handler ran. If Ghost's registration had survived the failed dispatch,
    // its new handler would have made the count four.
    assertEquals(3, calls.size());
  }

  @Test
  public void passesUnhandledEventsToGenericHandlers() throws Throwable {
    Form form = launch();
    Component viewer = (Component) field(form, "Web_Viewer1");
    EventDispatcher.dispatchEvent(viewer, "Scroll", 1);
    // An event with neither a bound handler nor a generic handler is ignored without raising an
    // alert.
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
    call(form, "add$Mnto$Mnform$Mnenvironment", symbol("any$WebViewer$Scroll"), handler(null));
    EventDispatcher.dispatchEvent(viewer, "Scroll", 1);
    // A generic handler receives the component, then notAlreadyHandled, then the event's own
    // arguments.
    assertArrayEquals(new Object[] {viewer, Boolean.TRUE, 1}, calls.get(0));
    // Through the form's own procedure, as the blocks call it.
    call(form, "dispatchGenericEvent", viewer, "Scroll", Boolean.FALSE, new Object[] {3});
    assertArrayEquals(new Object[] {viewer, Boolean.FALSE, 3}, calls.get(1));
    call(form, "add$Mnto$Mnform$Mnenvironment", symbol("Web_Viewer1$Scroll"), handler(null));
    EventDispatcher.registerEventForDelegation(form, "Web_Viewer1", "Scroll");
    EventDispatcher.dispatchEvent(viewer, "Scroll", 2);
    // Index 2 is the specific handler with the argument 2. The generic handler runs after it at
    // index 3, and EventDispatcher passes !handled, which is FALSE here.
    assertArrayEquals(new Object[] {viewer, Boolean.FALSE, 2}, calls.get(3));
  }

  @Test
  public void reportsFailuresOfHandlers() throws Throwable {
    Form form = launch();
    Component viewer = (Component) field(form, "Web_Viewer1");
    EventDispatcher.registerEventForDelegation(form, "Web_Viewer1", "Click");
    call(form, "add$Mnto$Mnform$Mnenvironment", symbol("Web_Viewer1$Click"), handler(new YailRuntimeError("bad index", "Bad Index")));
    // A failing handler leaves the event unhandled. A YailRuntimeError is shown with its message
    // as the text and its error type as the title.
    assertFalse(EventDispatcher.dispatchEvent(viewer, "Click"));
    alert("bad index", "Bad Index");

    // A component's missing permission raises the form's PermissionDenied.
    call(form, "add$Mnto$Mnform$Mnenvironment", symbol("Web_Viewer1$Click"), handler(new PermissionException("CAMERA")));
    call(form, "add$Mnto$Mnform$Mnenvironment", symbol(name + "$PermissionDenied"), handler(null));
    EventDispatcher.registerEventForDelegation(form, name, "PermissionDenied");
    EventDispatcher.dispatchEvent(viewer, "Click");
    // Index 0 is the "bad index" handler and index 1 is the CAMERA-throwing Click handler. Its
    // PermissionException becomes PermissionDenied(component, "Click", "CAMERA"), which is
    // dispatched to the form's own handler.
    assertArrayEquals(new Object[] {viewer, "Click", "CAMERA"}, calls.get(2));

    // The form's own PermissionNeeded failing is shown instead.
    call(form, "add$Mnto$Mnform$Mnenvironment", symbol(name + "$PermissionNeeded"), handler(new PermissionException("CAMERA")));
    EventDispatcher.registerEventForDelegation(form, name, "PermissionNeeded");
    EventDispatcher.dispatchEvent(form, "PermissionNeeded");
    // The fourth call is the PermissionNeeded handler. Its failure is not turned into another
    // PermissionDenied; it goes to the alert checked next.
    assertEquals(4, calls.size());
    alert("Permission denied: CAMERA", "Runtime Error");

    call(form, "process$Mnexception", new IllegalStateException("boom"));
    AlertDialog dialog = alert("boom", "Runtime Error");
    dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
    // Idling the main looper lets any work posted by the click run before isFinishing is checked.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(form.isFinishing());

    call(form, "send$Mnerror", "lost the companion");
    // send-error goes to RetValManager, which logs the text under its own tag.
    assertEquals("lost the companion", ShadowLog.getLogsForTag("RetValManager").get(0).msg);
  }

  @Test
  public void callsItsProceduresThroughTheFrame() throws Throwable {
    Form form = launch();
    call(form, "add$Mnto$Mnform$Mnenvironment", symbol("answer"), 42);
    assertEquals(42, call(form, "lookup$Mnin$Mnform$Mnenvironment", symbol("answer")));
    // An unbound name looks up as #f unless a default is passed.
    assertEquals(Boolean.FALSE, call(form, "lookup$Mnin$Mnform$Mnenvironment", symbol("question")));
    assertEquals("none", call(form, "lookup$Mnin$Mnform$Mnenvironment", symbol("question"), "none"));
    assertEquals(Boolean.TRUE, call(form, "is$Mnbound$Mnin$Mnform$Mnenvironment", symbol("answer")));
    // lookup-handler finds the same binding as looking up name$Initialize directly.
    assertSame(call(form, "lookup$Mnin$Mnform$Mnenvironment", symbol(name + "$Initialize")),
        call(form, "lookup$Mnhandler", name, "Initialize"));
    assertEquals("WebViewer", call(form, "get$Mnsimple$Mnname", field(form, "Web_Viewer1")));
    // A string where a symbol is required fails the match for argument 1, and ModuleMethod reports
    // that as WrongType.
    WrongType wrongType = assertThrows(WrongType.class, () -> call(form, "lookup$Mnin$Mnform$Mnenvironment", "answer"));
    assertTrue(wrongType.getMessage(), wrongType.getMessage().startsWith("Argument #1 (answer)"));
    assertThrows(WrongType.class, () -> call(form, "dispatchEvent", form, form, "Click", new Object[0]));
    // Three arguments find no match, so ModuleMethod throws the IllegalArgumentException built by
    // refused.
    assertThrows(IllegalArgumentException.class, () -> call(form, "lookup$Mnin$Mnform$Mnenvironment", symbol("a"), 1, 2));
  }

  @Test
  public void appendsSymbols() throws Exception {
    Class<?> screen = Class.forName("io.zaldatec.tgtechgeeks.NRC." + name);
    // The (Object) cast passes the array as the single varargs parameter, so invoke does not
    // spread it into separate arguments.
    Object joined = screen.getMethod("symbolAppend", Object[].class).invoke(null, (Object) new Object[] {symbol("a"), symbol("bc")});
    // string->symbol returns the interned symbol, so the joined symbol is the same object as a new
    // lookup of "abc".
    assertSame(symbol("abc"), joined);
    InvocationTargetException failure = assertThrows(InvocationTargetException.class,
        () -> screen.getMethod("symbolAppend", Object[].class).invoke(null, (Object) new Object[] {symbol("a"), "bc"}));
    // Reflection wraps the failure, so its cause is compared. The cause's class differs per
    // screen, which is why it comes from the parameters.
    assertEquals(refused, failure.getCause().getClass());
  }

  @Test
  public void companionBuildsTheScreenInTheLiveOne() throws Throwable {
    Form live = launch();
    Object firstViewer = field(live, "Web_Viewer1");
    // The title, the title bar and the app name are changed so that the later assertions prove the
    // body set them again.
    live.setTitle("other");
    live.getActionBar().show();
    live.AppName("other");
    Object ownHandler = call(live, "lookup$Mnhandler", name, "Initialize");
    // Dropping the original registration means the dispatch further down succeeds only if the body
    // registers Initialize again.
    EventDispatcher.unregisterEventForDelegation(live, name, "Initialize");
    runtime.$Stthis$Mnis$Mnthe$Mnrepl$St = Boolean.TRUE;
    // With the REPL flag set and this-form pointing at the live screen, the new instance's run()
    // builds into the live screen rather than into itself.
    runtime.$Stthis$Mnform$St = live;
    try {
      ((Runnable) live.getClass().getConstructor().newInstance()).run();
    } finally {
      // The flag is reset even on failure, so later tests run as a built app.
      runtime.$Stthis$Mnis$Mnthe$Mnrepl$St = Boolean.FALSE;
    }
    assertEquals(name, live.getTitle().toString());
    assertFalse(live.getActionBar().isShowing());
    assertEquals("NRC", live.AppName());
    Object viewer = field(live, "Web_Viewer1");
    assertNotSame(firstViewer, viewer);
    // addComponentWithinRepl sets the field and binds the same object in the environment.
    assertSame(viewer, call(live, "lookup$Mnin$Mnform$Mnenvironment", symbol("Web_Viewer1")));
    // The body's Initialize handler, bound and registered in the live screen, loads the page in the new viewer.
    assertNotSame(ownHandler, call(live, "lookup$Mnhandler", name, "Initialize"));
    assertTrue(EventDispatcher.dispatchEvent(live, "Initialize"));
    // The new viewer's WebView is added after the first one in the same layout, so it sits at
    // index 1.
    assertEquals(page, shadowOf(webView(live, 1)).getLastLoadedUrl());
  }
}
