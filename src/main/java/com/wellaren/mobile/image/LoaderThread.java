package com.wellaren.mobile.image;

import android.graphics.Bitmap;

import com.wellaren.mobile.util2.LogUtils;

/**
 * A single worker that always takes the newest request first and loads it away from the caller's
 * thread.
 */
final class LoaderThread extends Thread
{
	private ImageLoader loader;

	LoaderThread(ImageLoader loader)
	{ 
		this.loader = loader;
	}

	public final void run()
	{
		try
		{
			while (true)
			{				
				// thread waits until there are images in the
				// loader queue
				synchronized (this.loader.requests.stack)
				{
					// This is an if, not a while: after any wakeup, the size check below decides
					// whether there is work.
					if (this.loader.requests.stack.size() == 0)
						this.loader.requests.stack.wait();
				}

				// get the latest image requested
				// download the image, calibrate and add to
				// cache
				if (this.loader.requests.stack.size() != 0)
				{
					ImageRequest request;
					synchronized (this.loader.requests.stack)
					{
						// cancel() may have taken the last request since the check above
						if (this.loader.requests.stack.size() == 0)
							continue;
						request = (ImageRequest) this.loader.requests.stack.pop();
					}

					// check if current image request was changed
					String vk = (String) this.loader.viewKeys.get(request.view);
					// A view whose key changed since the request was queued is skipped without
					// loading.
					if (vk != null && vk.equals(request.key)) {
						// current image request was not changed
						Bitmap bitmap = loader.loadBitmap(request);
						
						// Checked again after the load, because display may have reassigned the
						// view meanwhile.
						vk = (String) this.loader.viewKeys.get(request.view);
						if (vk != null && vk.equals(request.key)) {
							// check if bitmap was ok and post it to the view
							if (bitmap != null && bitmap.getWidth() >= this.loader.minSize && bitmap.getHeight() >= this.loader.minSize) {
								BitmapSetter bmpSetter = new BitmapSetter(this.loader, bitmap, request.view, request.key);
								this.loader.handler.post(bmpSetter);
							}
						}
					}
				}

				// allows thread to be stopped
				if (Thread.interrupted())
				{
					// The interrupt flag is only checked after each pass. An interrupt during
					// wait() ends the thread through InterruptedException instead.
					break;
				}
			}
		}
		catch (InterruptedException e)
		{
		}
		catch (Exception e) {
			LogUtils.logError(e);
		}
	}
}
