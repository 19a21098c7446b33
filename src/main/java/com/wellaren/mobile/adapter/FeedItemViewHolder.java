/*
 * Holds the widgets of one article entry so an adapter can look them up once per inflated view
 * rather than on every bind. The constructor fills one of two separate field sets, picked by the
 * grid flag. Fields of the other set stay null, so a caller must only read the set that matches
 * the flag it passed.
 */
package com.wellaren.mobile.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import point.cours.R;

// The views of one article row (list) or cell (grid)
public final class FeedItemViewHolder {
    /**
     * Set only in grid mode; null for list rows.
     */
    public ImageView gridThumbView;
    public TextView gridTitleView;
    /**
     * This and every field below are set only in list mode; they are null for grid cells.
     */
    public TextView titleView;
    public TextView subtitleView;
    public TextView snippetView;
    public TextView pubDateView;
    public TextView podcastTextView;
    public ImageView starView;
    public ImageView podcastView;
    public ImageView playlistView;
    public ImageView articleView;
    public ImageView thumbView;
    public ProgressBar progressBar;
    public LinearLayout contentLayout;
    public LinearLayout podcastLayout;

    // looks up the views of a grid cell or of a list row
    public FeedItemViewHolder(View view, boolean grid) {
        if (grid) {
            // Grid and list layouts share the thumb and title ids, so the same id fills a
            // different field in each mode.
            gridThumbView = (ImageView) view.findViewById(R.id.feeditem_item_thumb);
            gridTitleView = (TextView) view.findViewById(R.id.feeditem_item_title);
        } else {
            titleView = (TextView) view.findViewById(R.id.feeditem_item_title);
            subtitleView = (TextView) view.findViewById(R.id.feeditem_item_subtitle);
            snippetView = (TextView) view.findViewById(R.id.feeditem_item_snippet);
            pubDateView = (TextView) view.findViewById(R.id.feeditem_item_pubdate);
            podcastTextView = (TextView) view.findViewById(R.id.feeditem_item_podcasttxt);
            starView = (ImageView) view.findViewById(R.id.feeditem_item_star);
            podcastView = (ImageView) view.findViewById(R.id.feeditem_item_podcast);
            playlistView = (ImageView) view.findViewById(R.id.feeditem_item_playlist);
            articleView = (ImageView) view.findViewById(R.id.feeditem_item_article);
            progressBar = (ProgressBar) view.findViewById(R.id.feeditem_item_progressbar);
            // Uses the same id as gridThumbView, because each layout has its own widget under that
            // id.
            thumbView = (ImageView) view.findViewById(R.id.feeditem_item_thumb);
            contentLayout = (LinearLayout) view.findViewById(R.id.feeditem_item_content);
            podcastLayout = (LinearLayout) view.findViewById(R.id.feeditem_item_podcast_layout);
        }
    }
}
