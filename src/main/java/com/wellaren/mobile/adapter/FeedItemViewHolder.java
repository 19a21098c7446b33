package com.wellaren.mobile.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

// The views of one article row (list) or cell (grid)
public final class FeedItemViewHolder {
    public ImageView gridThumbView;
    public TextView gridTitleView;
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
}
