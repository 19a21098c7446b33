/*
 * Keeps link navigation inside the activity's web view, and shows a short toast with the error
 * description when a page fails to load.
 */
package com.wellaren.mobile.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

final class WebErrorViewClient extends WebViewClient
{
  private WebActivity activity;

  WebErrorViewClient(WebActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
  {
    Toast.makeText(this.activity, "Oh no! " + description, Toast.LENGTH_SHORT).show();
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    view.loadUrl(url);
    // Returning true after loading the URL here stops the platform from handing the link to
    // another app.
    return true;
  }
}
