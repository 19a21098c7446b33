package com.wellaren.mobile.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

final class WebErrorViewClient extends WebViewClient
{
  private WebActivity activity;

  WebErrorViewClient(WebActivity paramString)
  {
    this.activity = paramString;
  }

  @Override
  public final void onReceivedError(WebView paramWebView, int paramInt, String paramString1, String paramString2)
  {
    Toast.makeText(this.activity, "Oh no! " + paramString1, Toast.LENGTH_SHORT).show();
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString)
  {
    paramWebView.loadUrl(paramString);
    return true;
  }
}
