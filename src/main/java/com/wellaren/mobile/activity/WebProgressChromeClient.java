package com.wellaren.mobile.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import point.cours.R;

final class WebProgressChromeClient extends WebChromeClient
{
  private WebActivity activity;

  WebProgressChromeClient(WebActivity paramString)
  {
    this.activity = paramString;
  }

  @Override
  public final void onProgressChanged(WebView paramWebView, int paramInt)
  {
    ProgressBar localProgressBar;
    if (paramInt < 100)
    {
      localProgressBar = (ProgressBar)this.activity.findViewById(R.id.title_progress);
      localProgressBar.setVisibility(View.VISIBLE);
      return;
    }
    localProgressBar = (ProgressBar)this.activity.findViewById(R.id.title_progress);
    localProgressBar.setVisibility(View.GONE);
  }
}
