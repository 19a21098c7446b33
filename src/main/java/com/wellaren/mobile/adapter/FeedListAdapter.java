/*
 * Turns Feed objects into rows that show a title, an unread/total count and a favicon, reusing
 * recycled row views. getView inflates a row only when none is passed in, then hands all binding
 * to the static bindView. bindView needs the shared ApplicationContext for the read style and the
 * icon cache. Any exception while binding is logged, and the possibly half-filled view is still
 * returned.
 */
package com.wellaren.mobile.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.util2.LogUtils;

import java.util.List;

import point.cours.R;

// Rows of the Sources tab's flat list: icon, title and "(unread/total)"
public final class FeedListAdapter extends ArrayAdapter {
    private ApplicationContext appContext;

    public FeedListAdapter(Context context, List feeds) {
        super(context, R.layout.feed_list_item, feeds);
        // This cast assumes the Application object is an ApplicationContext; with any other class
        // the constructor throws ClassCastException.
        this.appContext = (ApplicationContext) context.getApplicationContext();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        try {
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.feed_list_item, parent, false);
            }
            bindView(appContext, view, (Feed) getItem(position));
        } catch (Exception ex) {
            LogUtils.logError(ex);
        }
        return view;
    }

    // Also used for the feed rows inside the category groups
    static void bindView(ApplicationContext appContext, View view, Feed feed) {
        TextView title = (TextView) view.findViewById(R.id.feed_item_title);
        // A null, empty or whitespace-only title falls back to the link, so a title of "  " shows
        // the feed URL.
        if (feed.getTitle() != null && feed.getTitle().trim().length() > 0) {
            title.setText(feed.getTitle());
        } else {
            title.setText(feed.getLink());
        }
        ((TextView) view.findViewById(R.id.feed_item_count)).setText(String.format("(%d/%d)", feed.getUnreadCount(), feed.getTotalCount()));
        // The read style applies when unread is 0. Only the title view is passed; every other slot
        // is null.
        appContext.themeManager.applyReadStyle(feed.getUnreadCount() == 0, title, null, null, null, null, null, null, null);

        ImageView icon = (ImageView) view.findViewById(R.id.feed_item_icon);
        Drawable drawable = null;
        // Each test guards the next one: the cache may be absent, the feed may have no icon hash,
        // or the file may be missing. loadDrawable may still return null, which the next branch
        // handles.
        if (appContext.favIconCache != null && feed.getFavIconUrlMD5() != null && appContext.favIconCache.fileExists(feed.getFavIconUrlMD5())) {
            drawable = appContext.favIconCache.loadDrawable(feed.getFavIconUrlMD5());
        }
        if (drawable != null) {
            icon.setImageDrawable(drawable);
        } else {
            // The default icon is needed because a recycled row may still show the favicon of the
            // feed it held before.
            icon.setImageResource(R.drawable.rss_yellow);
        }
    }
}
