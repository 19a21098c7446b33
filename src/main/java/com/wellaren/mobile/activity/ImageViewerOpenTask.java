/*
 * Opens a feed item's cached image in an external viewer. In the background it loads the feed item
 * for imageId and clears the exporter. It then copies each of the item's cached files that exists
 * in the image cache into the exporter under a numbered name, remembering the exported name of the
 * one matching imageUrl. onPostExecute fires an ACTION_VIEW intent for that file, or shows an
 * error toast, and finishes ImageViewerActivity either way.
 */
package com.wellaren.mobile.activity;

import android.content.Intent;
import android.widget.Toast;

import com.wellaren.mobile.data.FeedItem;
import com.wellaren.mobile.data.FileCache;
import com.wellaren.mobile.util.BackgroundTask;
import com.wellaren.mobile.util2.LogUtils;

import java.util.List;

import point.cours.R;

final class ImageViewerOpenTask extends BackgroundTask
{
    private ImageViewerActivity imageViewerActivity;
    private boolean imageFound = false;
    /**
     * Set by the background step and read in onPostExecute; it stays null when no exported file
     * matched imageUrl.
     */
    private String imageFileName = null;

    ImageViewerOpenTask(ImageViewerActivity imageViewerActivity) {
        this.imageViewerActivity = imageViewerActivity;
    }

    private Void prepareImages() {

        try {
        	FeedItem feedItem = imageViewerActivity.appContext.dataManager.getFeedItem(imageViewerActivity.imageId);
			
			List<FileCache> fileCaches = imageViewerActivity.appContext.dataManager.getFileCaches(feedItem
					.getCacheGuid());
			
			// Clear export directory
			imageViewerActivity.appContext.imageExporter.clearAll();
			
			// Export all images
			int exportCount = 0;
			for (FileCache fileCache : fileCaches) {
				if (imageViewerActivity.appContext.imageCache.fileExists(fileCache
								.getFileCacheName())) {
					// A three-digit, zero-padded counter keeps the export order. A cache file
					// named abc exported first becomes 000abc.png, and the next existing file gets
					// 001. Files missing from the cache do not use up a number.
					String prefix = String.format("%03d", exportCount);
					imageViewerActivity.appContext.imageExporter.copyFile(imageViewerActivity.appContext.imageCache, 
							fileCache.getFileCacheName(), 
							prefix + fileCache.getFileCacheName() + ".png");
					// imageUrl is compared with the cache file name itself, not with the prefixed
					// export name.
					if (imageViewerActivity.imageUrl.equals(fileCache.getFileCacheName())) {
						imageFileName = prefix + fileCache.getFileCacheName() + ".png";
					}
					exportCount++;
				}
			}
			
			// imageFound is true only when a file matching imageUrl was actually exported.
			if (imageFileName != null) {
				imageFound = true;
			}
			else {
				imageFound = false;
			}
        }
        catch (Exception ex) {
            LogUtils.logError(ex);
            imageFound = false;
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        return prepareImages();
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        super.onPostExecute(result);

        if (imageFound) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(imageViewerActivity.appContext.imageExporter.getFileUri(imageFileName),
					"image/*");
			imageViewerActivity.startActivity(intent);
		}
		else {
			Toast.makeText(imageViewerActivity.appContext,
					R.string.standard_error_message, Toast.LENGTH_LONG)
					.show();
		}
        
        // The activity finishes whether or not a viewer was launched.
        imageViewerActivity.finish();
    }
};
