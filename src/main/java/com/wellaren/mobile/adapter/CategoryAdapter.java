/*
 * Binds each Category in the list to a row inflated from manage_category_item, writing only its
 * name, and reuses the recycled row when one is given.
 */
package com.wellaren.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.data.Category;
import com.wellaren.mobile.util2.LogUtils;

import java.util.List;

import point.cours.R;

public final class CategoryAdapter extends ArrayAdapter {
    private ApplicationContext appContext;
    private List categories;

    public CategoryAdapter(ApplicationContext appContext, final List categories) {
        super(appContext, R.layout.manage_category_item, categories);
        this.categories = categories;
        this.appContext = appContext;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup viewGroup) {
        View view = convertView;
        try {
            if (convertView == null) {
                view = ((LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.manage_category_item, null);
            }

            // Indexes the same list that was handed to the ArrayAdapter constructor.
            Category category = (Category) categories.get(position);

            // A null entry leaves whatever name a recycled row already showed.
            if (category != null) {
                ((TextView) view.findViewById(R.id.manage_category_item_name)).setText(category.getName());
            }
        } catch (Exception ex) {
            // On failure the error is logged and the row is returned as far as it was bound, which
            // is null if inflation itself failed.
            LogUtils.logError(ex);
        }

        return view;
    }
}
