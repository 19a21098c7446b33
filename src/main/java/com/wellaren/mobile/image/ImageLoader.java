package com.wellaren.mobile.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.widget.ImageView;

import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.http.HttpRequest;
import com.wellaren.mobile.http.HttpResponse;
import com.wellaren.mobile.manager.CacheFolder;
import com.wellaren.mobile.manager.ResponseHelper;
import com.wellaren.mobile.util2.DimensionUtils;
import com.wellaren.mobile.util2.HtmlImageUtils;
import com.wellaren.mobile.util2.LogUtils;
import com.wellaren.mobile.util2.Md5Hasher;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import point.cours.R;

// Class to load images from the cache or downloads them
public final class ImageLoader
{
	/**
	 * Bitmaps narrower or shorter than this many pixels are not shown. It is read from the config
	 * once, at construction.
	 */
	int minSize;	
	/**
	 * Maps each view to the md5 key of the url it last asked for. Weak keys let discarded views be
	 * collected. It is synchronized because display and the loader thread both read and write it.
	 */
	Map viewKeys;
	RequestQueue requests;
	Handler handler;
	private LoaderThread loaderThread;
	private ApplicationContext context;

	public ImageLoader(ApplicationContext context)
	{
		// The thread is created here but only started by the first display call.
		this.loaderThread = new LoaderThread(this);
		this.viewKeys = Collections.synchronizedMap(new WeakHashMap());
		this.requests = new RequestQueue(this);
		this.context = context;

		// set low priority to the thread
		this.loaderThread.setPriority(Thread.NORM_PRIORITY - 1);

		// create a handler
		this.handler = new Handler();
		// get minimum image size from the settings
		this.minSize = this.context.config.getMinImageSize();		
	}

	// load images from the web to the cache
	public final void display(String url, ImageView view)
	{
		// get md5 hash from the url
		String key = Md5Hasher.md5(url);				

		// remove previous images that wasnt downloaded yet
		this.requests.cancel(view);
			
		// recycle the bitmap currently shown
		try {
			// The old bitmap is recycled before the view drops it. A drawable that is not a
			// BitmapDrawable makes the cast throw, which is only logged.
			if (view.getDrawable() != null && ((BitmapDrawable) view.getDrawable()).getBitmap() != null) {
				((BitmapDrawable) view.getDrawable()).getBitmap().recycle();
			}
		}
		catch (Exception ex)
		{
			LogUtils.logError(ex);
		}
		
		view.setImageBitmap(null);
		
		// the view now waits for this key
		this.viewKeys.put(view, key);

		// the requested image is added to the queue
		// there is one tread running and processing the queue
		// whenever a new image is added, the thread is notified
		ImageRequest request = new ImageRequest(this, url, view);
		// the queue is last-in first-out, so the most recently
		// requested image is loaded first
		synchronized (this.requests.stack)
		{
			// Push and notify happen under the lock the loader thread waits on, so a waiting
			// thread cannot miss the new request.
			this.requests.stack.push(request);
			this.requests.stack.notifyAll();
		}
		// start thread in case it is not running
		if (this.loaderThread.getState() == Thread.State.NEW) {
			// start() is reached only while the thread is NEW. After stop() the thread ends and
			// display never restarts it.
			this.loaderThread.start();
		}
		
		
	}

	/**
	 * Forgetting all pending keys makes every queued or in-flight result be dropped, since no view
	 * matches any more.
	 */
	public final void clear() {
		if (this.viewKeys != null) {
			this.viewKeys.clear();			
		}
	}

	public final void stop()
	{
		this.loaderThread.interrupt();
	}
	// get image from web, calibrate image bounds, add to cache
	final Bitmap loadBitmap(ImageRequest request) {
		
		Bitmap bitmap = null;
		try
		{
			// Lookup order is the thumbnail cache first, then the original image cache.
			String key = request.key;	
			CacheFolder fc = context.thumbnailCache;
			if (!fc.fileExists(key))
			{
				fc = context.imageCache;
			}

			if (fc.fileExists(key)) {
				// from the thumbnail cache or the original image cache
				return fc.loadBitmap(key);
			}
			else if (context.preferences.isWifiOnly() && !ApplicationContext.isWifiConnected()) {
				// no image in cache, and downloading is not allowed now
				return null;
			}
			else {
				HttpResponse response = null;
				try
				{
					HttpRequest httpReq = new HttpRequest();
					httpReq.setUrl(request.url);
					response = context.httpClient.execute(httpReq);
					// A contentLength of -1 means unknown and is accepted. Anything over 1024 *
					// 1024 = 1048576 bytes is refused before saving.
					if (ResponseHelper.isSuccessful(response) && HtmlImageUtils.isImageMimeType(response.contentType) && response.contentLength >= -1 && response.contentLength <= 1024 * 1024
							&& context.imageCache.saveStream(response.content, key))
					{
						// Released here before the slow resizing; the finally block releases it
						// again.
						ResponseHelper.release(response);
												
						// the image was downloaded into the cache: create the
						// scaled copy and the thumbnail, other views reuse them later
						int maxWidth = Math.min(context.screenWidth, context.screenHeight) - DimensionUtils.dipToPixels(context, 24.0F);
						context.scaledCache.resizeToFit(context.imageCache, key, maxWidth);
						int iconSize = (int) context.getResources().getDimension(R.dimen.thumbnail_size);
						// The thumbnail is cut from the scaled copy when one was written,
						// otherwise from the full image.
						if (context.scaledCache.fileExists(key)) {
							
							context.thumbnailCache.createSquareThumbnail(context.scaledCache, key, iconSize);
						} else {
							context.thumbnailCache.createSquareThumbnail(context.imageCache, key, iconSize);
						}
						fc = context.thumbnailCache;
						if (!fc.fileExists(key))
						{
							fc = context.imageCache;
						}					
						return fc.loadBitmap(key);
					}					
					else if (request.resourceId != null) {
						// use default resource
						return BitmapFactory.decodeResource(context.getResources(), request.resourceId);
					}
				}
				catch (Exception ex)
				{
					LogUtils.logError(ex);				
				}
				finally
				{
					ResponseHelper.release(response);
				}
			}
		}
		catch (Exception ex) {
			LogUtils.logError(ex);
		}
		// Still null when loading failed, when downloading is blocked, or when no fallback
		// resource was given.
		return bitmap;
	}	
}
