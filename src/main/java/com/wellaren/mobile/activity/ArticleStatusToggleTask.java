/*
 * Flips the displayed feed item's article download flag between pending and none, then redraws its
 * status icon. The task reads and writes the activity's feedItem directly. doInBackground changes
 * the model object and the stored status together, and onPostExecute reads the same object to
 * choose the icon. Progress is shown in onPreExecute and hidden at the end of onPostExecute.
 */
package com.wellaren.mobile.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.wellaren.mobile.data.FeedItem.ArticleStatusEnum;
import com.wellaren.mobile.util.BackgroundTask;
import com.wellaren.mobile.util2.LogUtils;

import point.cours.R;

final class ArticleStatusToggleTask
  extends BackgroundTask
{
  /**
   * The owning screen; the task uses its feedItem, appContext and viewFlow fields.
   */
  private FeedItemDetailActivity activity;

  ArticleStatusToggleTask(FeedItemDetailActivity activity)
  {
    this.activity = activity;
  }
  
  private Void toggleArticleStatusInBackground()
  {
    try
    {	
      if (activity.feedItem!= null) 
      {
    	  // A completed download is left untouched, so the toggle only moves between the other
    	  // states.
    	  if (activity.feedItem.getArticleStatus() != ArticleStatusEnum.DownloadCompleted)
    	  {	    
			  if (activity.feedItem.getArticleStatus() == ArticleStatusEnum.DownloadPending) 
			  {
				  activity.feedItem.setArticleStatus(ArticleStatusEnum.None);
				  activity.appContext.dataManager.updateArticleStatus(activity.feedItem.getFeedItemId(), ArticleStatusEnum.None);			      
			  }
			  else
			  {
				  // Any status other than pending, including none, becomes pending. The in-memory
				  // item is set before the store call, so if updateArticleStatus throws, the item
				  // keeps the new status and the error is only logged.
				  activity.feedItem.setArticleStatus(ArticleStatusEnum.DownloadPending);
				  activity.appContext.dataManager.updateArticleStatus(activity.feedItem.getFeedItemId(), ArticleStatusEnum.DownloadPending);			      
			  }
    	  }	  
      }
      } 
      catch (Exception ex) {
        LogUtils.logError(ex);
      }
    return null;
  }
  
  @Override
  protected final Object doInBackground(Object[] params)
  {
    return toggleArticleStatusInBackground();
  }
  
  @Override
  protected final void onPreExecute()
  {
    super.onPreExecute();
    FeedItemDetailActivity.showProgress(activity);
  }
  
  @Override
  protected final void onPostExecute(Object result)
  {
    super.onPostExecute(result);
    ImageView articleImageView = (ImageView) activity.viewFlow.getSelectedView().findViewById(R.id.feeditem_status_article);
    
    // Example: an item that was pending is now none, so neither branch matches and the icon is
    // hidden.
    if (activity.feedItem.getArticleStatus() == ArticleStatusEnum.DownloadCompleted) 
    {
    	articleImageView.setImageResource(R.drawable.article_green);
    	articleImageView.setVisibility(View.VISIBLE);
  	}
    else if (activity.feedItem.getArticleStatus() == ArticleStatusEnum.DownloadPending) 
    {
    	articleImageView.setImageResource(R.drawable.article_red);
    	articleImageView.setVisibility(View.VISIBLE);
    	Toast.makeText(activity.appContext, R.string.download_article_hint, Toast.LENGTH_LONG).show();
 	}   
    else 
    {
    	articleImageView.setVisibility(View.GONE);    	
    }
    FeedItemDetailActivity.hideProgress(activity);
  }
}
