// Stand-in for the blocks tool's component runtime, which is not served:
// a screen, an Activity whose $define() creates its components and which handles their events.
package com.google.appinventor.components.runtime;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

public abstract class Form extends Activity implements Component, HandlesEventDispatching {
  private static Form activeForm;
  private LinearLayout layout;
  private String appId;
  private String appName;

  /**
   * The screen most recently created, which the runtime looks component names up in.
   */
  public static Form getActiveForm() {
    return activeForm;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    layout = new LinearLayout(this);
    layout.setOrientation(LinearLayout.VERTICAL);
    setContentView(layout);
    activeForm = this;
    $define();
    EventDispatcher.dispatchEvent(this, "Initialize");
  }

  public abstract void $define();

  void addView(View view) {
    layout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
  }

  /**
   * Runs the component's own Initialize, where it has one.
   */
  public void callInitialize(Object component) throws Throwable {
    try {
      component.getClass().getMethod("Initialize").invoke(component);
    } catch (NoSuchMethodException e) {
      // Nothing to finish for this component.
    }
  }

  /**
   * Fires the screen's PermissionDenied event.
   */
  public void PermissionDenied(Component component, String functionName, String permissionName) {
    EventDispatcher.dispatchEvent(this, "PermissionDenied", component, functionName, permissionName);
  }

  public void AppId(String id) {
    appId = id;
  }

  public String AppId() {
    return appId;
  }

  public void AppName(String name) {
    appName = name;
  }

  public String AppName() {
    return appName;
  }

  public void Title(String title) {
    setTitle(title);
  }

  public void TitleVisible(boolean visible) {
    if (visible) {
      getActionBar().show();
    } else {
      getActionBar().hide();
    }
  }
}
