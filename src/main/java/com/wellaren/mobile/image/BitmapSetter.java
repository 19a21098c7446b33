/*
 * Puts a loaded bitmap into an image view when the handler it is posted to runs it. It does this
 * only if the view still waits for the same key in the loader's shared viewKeys map. Before the
 * new image is set, the bitmap the view currently shows is recycled.
 */
package com.wellaren.mobile.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.util2.LogUtils;

final class BitmapSetter implements Runnable {
    private Bitmap bitmap;
    private ImageView view;
    private String key;
    private ImageLoader loader;

    public BitmapSetter(ImageLoader loader, Bitmap bitmap, ImageView view, String key) {
        this.loader = loader;
        this.bitmap = bitmap;
        this.view = view;
        this.key = key;
    }

    public final void run() {
        try
        {
        // The view's entry is read and then removed, so a second setter posted for the same view
        // finds no key and changes nothing until display() records a new one.
        String vk = (String) loader.viewKeys.get(view);
        loader.viewKeys.remove(view);
        if (vk != null && vk.equals(key)) {
            // recycle the bitmap currently shown
            if (view.getDrawable() != null && ((BitmapDrawable) view.getDrawable()).getBitmap() != null) {
                ((BitmapDrawable) view.getDrawable()).getBitmap().recycle();
            }

            // A bitmap that is already recycled cannot be drawn, so the view is cleared instead of
            // showing it.
            if (bitmap != null && !bitmap.isRecycled())
                view.setImageBitmap(bitmap);
            else
                view.setImageBitmap(null);
        }
        }
        catch (Exception ex) {
            view.setImageBitmap(null);
            LogUtils.logError(ex);
        }
        catch (OutOfMemoryError ex) {
        	// Running out of memory is handled apart from other exceptions: memory is freed
        	// through the application context, and the view is not cleared.
        	ApplicationContext.freeMemory();
            LogUtils.logError(ex);
        }
    }
}
