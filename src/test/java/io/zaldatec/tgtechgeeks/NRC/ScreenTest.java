package io.zaldatec.tgtechgeeks.NRC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.google.appinventor.components.runtime.Form;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Each screen as the host runs it: started from its launcher entry, then driven through the
 * events, procedures and runtime that its $define() joins.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ScreenTest {
  @Parameters(name = "{0}")
  public static List<Object[]> screens() {
    return Arrays.asList(new Object[][] {
        {"FamilyTree", "http://www.nrcassam.nic.in/now-in-focus.html"},
        {"LatestUpdates", "http://updates.example/latest/"}});
  }

  private final String name;
  private final String page;

  public ScreenTest(String name, String page) {
    this.name = name;
    this.page = page;
  }

  private Form launch() throws Exception {
    Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    for (ResolveInfo entry : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
      if (entry.activityInfo.name.endsWith("." + name)) {
        Class<? extends Form> screen = Class.forName(entry.activityInfo.name).asSubclass(Form.class);
        return Robolectric.buildActivity(screen, new Intent(main).setClassName(entry.activityInfo.packageName, entry.activityInfo.name)).setup().get();
      }
    }
    throw new AssertionError(name + " has no launcher entry");
  }

  private static WebView webView(Form form, int index) {
    ViewGroup content = form.findViewById(android.R.id.content);
    return (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(index);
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
}
