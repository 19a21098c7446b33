/*
 * Backs an article list or grid with an ArrayAdapter of FeedItem, and the layout id passed in
 * picks which views are filled. getView reuses rows through a FeedItemViewHolder kept in the view
 * tag, looks up the item's feed in appContext.feedMap and calls the static bindView. Thumbnails
 * come from the thumbnail cache by MD5 and are hidden when absent.
 */
package com.wellaren.mobile.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.data.FeedItem;
import com.wellaren.mobile.util2.LogUtils;
import com.wellaren.mobile.util2.TimeUtils;

import java.util.List;

import point.cours.R;

// Rows of an article list (classic simple / classic rich) or cells of the article grid
public final class FeedItemAdapter extends ArrayAdapter {
    /**
     * Longest snippet shown in the rich layout, counted in characters after the HTML is stripped.
     */
    private static final int SNIPPET_LENGTH = 200;

    private ApplicationContext appContext;
    private int layoutId;
    /**
     * When true, the feed's title is shown under the article title.
     */
    private boolean showFeedTitle;

    public FeedItemAdapter(Context context, List items, int layoutId, boolean showFeedTitle) {
        super(context, layoutId, items);
        this.appContext = (ApplicationContext) context.getApplicationContext();
        this.layoutId = layoutId;
        this.showFeedTitle = showFeedTitle;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        try {
            FeedItemViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
                // The holder is told whether the view is a grid cell, because grid and list
                // layouts hold different views.
                holder = new FeedItemViewHolder(view, layoutId == R.layout.feeditem_grid_item);
                view.setTag(holder);
            } else {
                // A recycled view carries the holder set when it was inflated, since one adapter
                // uses only one layout.
                holder = (FeedItemViewHolder) view.getTag();
            }

            FeedItem feedItem = (FeedItem) getItem(position);
            Feed feed = null;
            // The feed is looked up in the shared map by id so that its current title is used.
            // With no map or no feed, bindView hides the subtitle.
            if (appContext.feedMap != null && feedItem.getFeed() != null) {
                feed = (Feed) appContext.feedMap.get(feedItem.getFeed().getFeedId());
            }
            bindView(appContext, layoutId, holder, feedItem, showFeedTitle, feed);
        } catch (Exception ex) {
            // If binding fails, a recycled row keeps whatever it showed before.
            LogUtils.logError(ex);
        }
        return view;
    }

    // Fills the row's views from the item; also used to refresh the visible rows in place
    public static void bindView(ApplicationContext appContext, int layoutId, FeedItemViewHolder holder, FeedItem feedItem, boolean showFeedTitle, Feed feed) {
        // Grid cells show only the title and the thumbnail, styled by read state. The rest of the
        // method is for list rows.
        if (layoutId == R.layout.feeditem_grid_item) {
            holder.gridTitleView.setText(feedItem.getTitle());
            setThumbnail(appContext, holder.gridThumbView, feedItem);
            // Only the grid title is passed, and the nulls leave the other style slots alone.
            appContext.themeManager.applyReadStyle(feedItem.getIsRead(), null, null, null, null, null, holder.gridTitleView, null, null);
            return;
        }

        holder.titleView.setText(feedItem.getTitle());

        // The subtitle needs the flag, a found feed and a non-null title. Otherwise it is hidden,
        // so a recycled row shows no old title.
        if (showFeedTitle && feed != null && feed.getTitle() != null) {
            holder.subtitleView.setText(feed.getTitle());
            holder.subtitleView.setVisibility(View.VISIBLE);
        } else {
            holder.subtitleView.setVisibility(View.GONE);
        }

        if (layoutId == R.layout.feeditem_list_item_classic_rich && feedItem.getDescription() != null) {
            String snippet = Html.fromHtml(feedItem.getDescription()).toString().replace('\uFFFC', ' ').trim();
            // Example: a 350-character snippet is cut to its first 200 characters, with no
            // ellipsis added.
            if (snippet.length() > SNIPPET_LENGTH) snippet = snippet.substring(0, SNIPPET_LENGTH);
            holder.snippetView.setText(snippet);
            // A description made only of markup or images leaves an empty snippet, which is
            // hidden.
            holder.snippetView.setVisibility(snippet.length() > 0 ? View.VISIBLE : View.GONE);
        } else {
            holder.snippetView.setVisibility(View.GONE);
        }

        // An item without a date gets an empty label, clearing any text left in a recycled row.
        holder.pubDateView.setText(feedItem.getPubDate() != null ? TimeUtils.formatTimeAgo(appContext, feedItem.getPubDate()) : "");

        holder.starView.setVisibility(feedItem.getIsStar() ? View.VISIBLE : View.GONE);
        holder.playlistView.setVisibility(feedItem.getIsQueued() ? View.VISIBLE : View.GONE);

        // Green marks a downloaded article and red a pending download. Any other status hides the
        // icon.
        if (feedItem.getArticleStatus() == FeedItem.ArticleStatusEnum.DownloadCompleted) {
            holder.articleView.setImageResource(R.drawable.article_green);
            holder.articleView.setVisibility(View.VISIBLE);
        } else if (feedItem.getArticleStatus() == FeedItem.ArticleStatusEnum.DownloadPending) {
            holder.articleView.setImageResource(R.drawable.article_red);
            holder.articleView.setVisibility(View.VISIBLE);
        } else {
            holder.articleView.setVisibility(View.GONE);
        }

        // The podcast icon needs an enclosure link as well as a status: cyan for downloaded, red
        // for pending.
        if (feedItem.getEnclosureLink() != null && feedItem.getEnclosureStatus() == FeedItem.EnclosureStatusEnum.DownloadCompleted) {
            holder.podcastView.setImageResource(R.drawable.podcast_cyan);
            holder.podcastView.setVisibility(View.VISIBLE);
        } else if (feedItem.getEnclosureLink() != null && feedItem.getEnclosureStatus() == FeedItem.EnclosureStatusEnum.DownloadPending) {
            holder.podcastView.setImageResource(R.drawable.podcast_red);
            holder.podcastView.setVisibility(View.VISIBLE);
        } else {
            holder.podcastView.setVisibility(View.GONE);
        }

        // The duration block needs a link and a positive duration. The progress bar appears only
        // once playback has passed 1000 ms.
        if (feedItem.getEnclosureLink() != null && feedItem.getEnclosureDuration() != null && feedItem.getEnclosureDuration().intValue() > 0) {
            holder.podcastTextView.setText(TimeUtils.formatDuration(feedItem.getEnclosureDuration().intValue()));
            if (feedItem.getEnclosureCurrentPosition() != null && feedItem.getEnclosureCurrentPosition().intValue() > 1000) {
                // The duration and the position share one unit, so they serve as the bar's max and
                // progress. For example, 1800000 and 900000 fill half the bar.
                holder.progressBar.setMax(feedItem.getEnclosureDuration().intValue());
                holder.progressBar.setProgress(feedItem.getEnclosureCurrentPosition().intValue());
                holder.progressBar.setVisibility(View.VISIBLE);
            } else {
                holder.progressBar.setVisibility(View.GONE);
            }
            holder.podcastLayout.setVisibility(View.VISIBLE);
        } else {
            holder.podcastLayout.setVisibility(View.GONE);
        }

        // The thumbnail and the read style are applied last, after every text is set.
        setThumbnail(appContext, holder.thumbView, feedItem);
        appContext.themeManager.applyReadStyle(feedItem.getIsRead(), holder.titleView, holder.subtitleView, holder.pubDateView, holder.podcastTextView, null, null, holder.snippetView, null);
    }

    private static void setThumbnail(ApplicationContext appContext, ImageView thumbView, FeedItem feedItem) {
        Bitmap bitmap = null;
        String md5 = feedItem.getThumbnailMD5();
        // The bitmap is loaded only when there is an MD5, a cache and a file for it. A load that
        // returns null falls through to the hidden state.
        if (md5 != null && appContext.thumbnailCache != null && appContext.thumbnailCache.fileExists(md5)) {
            bitmap = appContext.thumbnailCache.loadBitmap(md5);
        }
        if (bitmap != null) {
            thumbView.setImageBitmap(bitmap);
            thumbView.setVisibility(View.VISIBLE);
        } else {
            // The placeholder replaces any recycled bitmap before the view is hidden.
            thumbView.setImageResource(R.drawable.pixel);
            thumbView.setVisibility(View.GONE);
        }
    }
}
