/*
 * Toggles whether the activity's current feed item is in the play-list queue. The flag is flipped
 * on the shared feedItem and saved in the background. onPostExecute then shows the matching toast,
 * sets the play-list icon on the view flow's selected page, and hides progress at the end.
 */
package com.wellaren.mobile.activity;

import android.widget.ImageView;
import android.widget.Toast;

import com.wellaren.mobile.util.BackgroundTask;
import com.wellaren.mobile.util2.LogUtils;

import point.cours.R;

final class FeedItemQueueTask extends BackgroundTask
{
    private FeedItemDetailActivity feedItemDetailActivity;

    FeedItemQueueTask(FeedItemDetailActivity feedItemDetailActivity) {
        this.feedItemDetailActivity = feedItemDetailActivity;
    }

    private Void toggleQueued() {
        try {
            // The in-memory flag is flipped first, and that same new value is saved. If saving
            // throws, the object keeps the flipped flag while storage may not.
            feedItemDetailActivity.feedItem.setIsQueued(!feedItemDetailActivity.feedItem.getIsQueued());
            feedItemDetailActivity.appContext.dataManager.setQueued(feedItemDetailActivity.feedItem, feedItemDetailActivity.feedItem.getIsQueued());
        }
        catch (Exception ex) {
            LogUtils.logError(ex);
        }
        return null;

    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        return toggleQueued();
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        FeedItemDetailActivity.showProgress(feedItemDetailActivity);
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        super.onPostExecute(result);
        try {
            // The icon belongs to the currently selected page of the view flow, not to a view
            // looked up on the activity itself.
            ImageView enclosureImage = (ImageView)feedItemDetailActivity.viewFlow.getSelectedView().findViewById(R.id.feeditem_detail_playlist);
            // Only items with an enclosure link get a toast and a visible icon. Items without one
            // always have the icon hidden, whatever their queued flag.
            if (feedItemDetailActivity.feedItem.getEnclosureLink() != null) {
            	if (feedItemDetailActivity.feedItem.getIsQueued()) {
            		Toast.makeText(feedItemDetailActivity.appContext, R.string.playlist_added,
            				Toast.LENGTH_LONG).show();
                    enclosureImage.setVisibility(ImageView.VISIBLE);                		
            	}
            	else {
            		Toast.makeText(feedItemDetailActivity.appContext, R.string.playlist_removed,
            				Toast.LENGTH_LONG).show();
                    enclosureImage.setVisibility(ImageView.GONE);
            	}
            }
            else {
                enclosureImage.setVisibility(ImageView.GONE);
            }
            // This call sits inside the try, so it runs only when everything above it succeeded.
            FeedItemDetailActivity.hideProgress(feedItemDetailActivity);                
        }
        catch (Exception ex) {
            LogUtils.logError(ex);
        }
    }
};
