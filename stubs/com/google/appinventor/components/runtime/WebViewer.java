// Stand-in for the blocks tool's component runtime, which is not served:
// a web page shown in the screen.
package com.google.appinventor.components.runtime;

import android.webkit.WebView;

public class WebViewer implements Component {
  private final WebView webView;

  public WebViewer(Form container) {
    webView = new WebView(container);
    container.addView(webView);
  }

  public void GoToUrl(String url) {
    webView.loadUrl(url);
  }
}
