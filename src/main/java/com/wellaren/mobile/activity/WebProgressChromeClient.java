/*
 * Shows the title bar progress bar while a page in the web view loads, and hides it once progress
 * reaches 100.
 */
package com.wellaren.mobile.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import point.cours.R;

final class WebProgressChromeClient extends WebChromeClient
{
  private WebActivity activity;

  WebProgressChromeClient(WebActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onProgressChanged(WebView view, int newProgress)
  {
    ProgressBar progressBar;
    // Progress runs from 0 to 100. Any value below 100, such as 40, keeps the bar visible; GONE
    // also frees its layout space.
    if (newProgress < 100)
    {
      progressBar = (ProgressBar)this.activity.findViewById(R.id.title_progress);
      progressBar.setVisibility(View.VISIBLE);
      return;
    }
    progressBar = (ProgressBar)this.activity.findViewById(R.id.title_progress);
    progressBar.setVisibility(View.GONE);
  }
}
