// Stand-in for the blocks tool's component runtime, which is not served:
// where errors go for the Companion; here they are logged under the tag RetValManager.
package com.google.appinventor.components.runtime.util;

import android.util.Log;

public class RetValManager {
  public static void sendError(String error) {
    Log.e("RetValManager", error);
  }
}
