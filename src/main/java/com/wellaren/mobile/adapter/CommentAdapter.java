/*
 * Shows each FeedItem as a comment row: the title on top, the description as spanned text with
 * clickable links in the middle, and the publication date with its relative age at the bottom.
 * Read or unread styling is applied last, over those three text views.
 */
package com.wellaren.mobile.adapter;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.data.FeedItem;
import com.wellaren.mobile.util2.LogUtils;
import com.wellaren.mobile.util2.TimeUtils;
import com.wellaren.mobile.view.TextViewEx;

import java.util.List;

import point.cours.R;

public final class CommentAdapter extends ArrayAdapter {
    private Context context;
    private ApplicationContext appContext;

    public CommentAdapter(Context context, List list) {
        super(context, R.layout.comments_item, list);
        this.context = context;
        // The cast requires the application object to be an ApplicationContext; otherwise the
        // constructor throws.
        this.appContext = (ApplicationContext) context.getApplicationContext();
    }

    @Override
    public final View getView(int position, View convertView, final ViewGroup viewGroup) {
        View view = convertView;

        try {
            if (convertView == null) {
                view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.comments_item, null);
            }

            FeedItem feeditem = (FeedItem) getItem(position);
            TextView toptext = (TextView) view.findViewById(R.id.comment_toptext);
            TextViewEx midtext = (TextViewEx) view.findViewById(R.id.comment_midtext);
            TextView bottomtext = (TextView) view.findViewById(R.id.comment_bottomtext);

            // No image getter is passed, so the comment text is built without the getter that
            // ArticleLoadTask supplies for article images.
            midtext.setText(feeditem.getDescriptionSpanned(appContext, null));
            // LinkMovementMethod makes links in the text clickable; turning focus off keeps the
            // text view from taking focus away from the list row.
            midtext.setMovementMethod(LinkMovementMethod.getInstance());
            midtext.setFocusable(false);
            toptext.setText(feeditem.getTitle());
            // Produces text of the form "<date> (<time ago>)", the same format PlaylistAdapter
            // uses.
            bottomtext.setText((new StringBuilder()).append(TimeUtils.formatDateTime(appContext, feeditem.getPubDate())).append(" (").append(TimeUtils.formatTimeAgo(appContext, feeditem.getPubDate())).append(")").toString());

            // applyReadStyle takes views by position; only the top, bottom and middle text views
            // are supplied here and the other slots are null.
            appContext.themeManager.applyReadStyle(feeditem.getIsRead(), toptext, bottomtext, null, null, null, null, midtext, null);
        } catch (Exception ex) {
            LogUtils.logError(ex);
        }



        return view;
    }
}
