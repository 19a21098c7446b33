/*
 * Supplies gallery cells for the shared appContext.feedItems list. Each cell shows the item title,
 * styled by read state, and a thumbnail loaded by its MD5 key from one of two caches, with a
 * placeholder when none is available. Positions double as both item and id.
 */
package com.wellaren.mobile.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.data.FeedItem;
import com.wellaren.mobile.manager.CacheFolder;
import com.wellaren.mobile.util2.LogUtils;

import point.cours.R;

public final class GalleryAdapter extends BaseAdapter {
    private ApplicationContext appContext;

    public GalleryAdapter(ApplicationContext appContext) {
        this.appContext = appContext;
    }

	@Override
	public final int getCount() {
        // A null shared list counts as empty, so the gallery shows no cells instead of failing.
        return appContext.feedItems != null ? appContext.feedItems.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position boxed as an Integer rather than the FeedItem; callers must index
		// feedItems themselves.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, final ViewGroup viewGroup) {
		View v = convertView;

        try {
            if (v == null) {
                v = ((LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.feeditem_gallery_item, null);
            }

            FeedItem feeditem = (FeedItem) appContext.feedItems.get(position);
            ImageView image = (ImageView) v.findViewById(R.id.galleryimageitem_image);
            TextView title = (TextView) v.findViewById(R.id.galleryimageitem_title);

            title.setText(feeditem.getTitle());
            appContext.themeManager.applyReadStyle(feeditem.getIsRead(), null, null, null, null, null, title, null, null);

            // Items without a thumbnail key get the placeholder straight away.
            if (feeditem.getThumbnailMD5() != null) {
                CacheFolder filecache = appContext.thumbnailCache;

                // Fall back to the other cache when the thumbnail is not stored here
                if (!filecache.fileExists(feeditem.getThumbnailMD5())) {
                    // The image cache is used without checking that the file exists there; a miss
                    // makes loadBitmap return nothing and the placeholder is shown.
                    filecache = appContext.imageCache;
                }

                // Clears the recycled cell's previous bitmap before loading, so an old picture
                // does not linger if the load throws.
                image.setImageBitmap(null);
                Bitmap bitmap = filecache.loadBitmap(feeditem.getThumbnailMD5());

                if (bitmap != null) {
                    image.setImageBitmap(bitmap);
                } else {
                    image.setImageResource(R.drawable.pixel);
                }
            } else {
                image.setImageResource(R.drawable.pixel);
            }
        } catch (OutOfMemoryError ex1) {
            // Out-of-memory during bitmap decoding releases memory and is logged; the cell keeps
            // its cleared or placeholder image.
            ApplicationContext.freeMemory();
            LogUtils.logError(ex1);
        } catch (Exception ex) {
            LogUtils.logError(ex);
        }

		return v;
	}
}
