/*
 * Adapts a list of Category objects, each holding its feeds, to an ExpandableListView. Group rows
 * are built here, and feed rows are filled by FeedListAdapter.bindView so they look like the flat
 * feed list. Row ids are the category and feed ids and are declared stable. Each group row gets a
 * toggle label whose listener receives this adapter and the group position.
 */
package com.wellaren.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.data.Category;
import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.util2.LogUtils;

import java.util.List;

import point.cours.R;

// The Sources tab grouped by category: a group row per category with its counts, the feed rows under it
public final class CategoryExpandableAdapter extends BaseExpandableListAdapter {
    private ApplicationContext appContext;
    private LayoutInflater inflater;
    /**
     * Raw list of Category. A null list counts as no groups.
     */
    private List categories;
    /**
     * Package-visible list view that this adapter serves.
     */
    ExpandableListView listView;

    public CategoryExpandableAdapter(Context context, List categories, ExpandableListView listView) {
        this.appContext = (ApplicationContext) context.getApplicationContext();
        this.inflater = LayoutInflater.from(context);
        this.categories = categories;
        this.listView = listView;
    }

    @Override
    public final int getGroupCount() {
        // A null list gives zero groups, so the list shows empty instead of throwing.
        return categories == null ? 0 : categories.size();
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        List feeds = ((Category) categories.get(groupPosition)).getFeeds();
        // A category whose feeds are null has no children.
        return feeds == null ? 0 : feeds.size();
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return categories.get(groupPosition);
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        // Unlike getChildrenCount, this expects a non-null feeds list. The list view only asks for
        // positions below the count.
        return ((Category) categories.get(groupPosition)).getFeeds().get(childPosition);
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return ((Category) categories.get(groupPosition)).getCategoryId();
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return ((Feed) getChild(groupPosition, childPosition)).getFeedId();
    }

    @Override
    public final boolean hasStableIds() {
        // True promises that each id stays with the same category or feed when the data changes.
        return true;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView;
        try {
            // A recycled row is reused, and only a missing one is inflated. attachToRoot is false
            // because the list attaches the row itself.
            if (view == null) {
                view = inflater.inflate(R.layout.feed_category_item, parent, false);
            }
            Category category = (Category) categories.get(groupPosition);
            ((TextView) view.findViewById(R.id.feed_category_name)).setText(category.getName());
            ((TextView) view.findViewById(R.id.feed_category_count)).setText(String.format("(%d/%d)", category.getUnreadCount(), category.getTotalCount()));
            view.findViewById(R.id.feed_category_color).setBackgroundColor(category.getColor());
            TextView toggle = (TextView) view.findViewById(R.id.feed_category_toggle);
            toggle.setText(isExpanded ? "\u2212" : "+");
            // A new listener is set on each bind, because a recycled row may now stand for another
            // group position.
            toggle.setOnClickListener(new GroupToggleListener(this, groupPosition));
        } catch (Exception ex) {
            // On error the row is returned partly filled, or null if inflation itself failed.
            LogUtils.logError(ex);
        }
        return view;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        try {
            if (view == null) {
                view = inflater.inflate(R.layout.feed_list_item, parent, false);
            }
            // Feed rows share their binding with the flat feed list.
            FeedListAdapter.bindView(appContext, view, (Feed) getChild(groupPosition, childPosition));
        } catch (Exception ex) {
            LogUtils.logError(ex);
        }
        return view;
    }
}
