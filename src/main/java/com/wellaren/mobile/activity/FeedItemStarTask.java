/*
 * Toggles the star flag of one feed item and keeps its read state in step. The background step
 * flips the flag on the FeedItem, saves it through the data manager, and adjusts the read state by
 * direction. onPostExecute, on the UI thread, hides progress and redraws both the title-bar star
 * button and the star marker on the view flow's selected page from the item's new flag.
 */
package com.wellaren.mobile.activity;

import android.widget.ImageButton;
import android.widget.ImageView;

import com.wellaren.mobile.data.FeedItem;
import com.wellaren.mobile.util.BackgroundTask;
import com.wellaren.mobile.util2.LogUtils;

import point.cours.R;

final class FeedItemStarTask extends BackgroundTask
{
    private FeedItemDetailActivity feedItemDetailActivity;
    private FeedItem feedItem;

    public FeedItemStarTask(FeedItemDetailActivity feedItemDetailActivity, FeedItem feedItem) {
        this.feedItemDetailActivity = feedItemDetailActivity;
        this.feedItem = feedItem;
    }

    private Void toggleStar() {
        try {
            // With a null item, nothing is toggled or saved.
            if (feedItem != null) {
                // Unstarring always leaves the item read: an unread item is marked read and saved,
                // and a read one is left alone.
                if (feedItem.getIsStar()) {
                    feedItem.setIsStar(false);
                    feedItemDetailActivity.appContext.dataManager.setStarred(feedItem.getFeedItemId(), false);

                    // Mark as read            
                    if (!feedItem.getIsRead()) {
                        feedItem.setIsRead(true);
                        feedItemDetailActivity.appContext.dataManager.setItemRead(feedItem, true);
                    }                    
                }
                else {
                    // Starring marks the item unread only when the mark-star-as-unread preference
                    // is on; otherwise its read state is untouched.
                    feedItem.setIsStar(true);
                    feedItemDetailActivity.appContext.dataManager.setStarred(feedItem.getFeedItemId(), true);

                    // Mark as unread on star setting
                    if (feedItemDetailActivity.appContext.preferences.isMarkStarAsUnread()) {
                        feedItem.setIsRead(false);
                        feedItemDetailActivity.appContext.dataManager.setItemRead(feedItem, false);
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
        return toggleStar();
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
        FeedItemDetailActivity.hideProgress(feedItemDetailActivity);
        // The button and the marker both follow feedItem.getIsStar(), so they reflect the
        // in-memory flag set in the background step, even if saving it failed.
        ImageButton button = (ImageButton)feedItemDetailActivity.findViewById(R.id.title_button_star);
        if (feedItem.getIsStar()) {
            button.setImageResource(R.drawable.ic_bar_star_on);
        }
        else {
            button.setImageResource(R.drawable.ic_bar_star_off);
        }          
        
        ImageView starImage = (ImageView)feedItemDetailActivity.viewFlow.getSelectedView().findViewById(R.id.feeditem_status_star);
        if (feedItem.getIsStar()) {
            starImage.setVisibility(ImageView.VISIBLE);
        }
        else {
            starImage.setVisibility(ImageView.GONE);
        }                  
    }
};
