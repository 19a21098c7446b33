/*
 * Downloads one image attachment for the UpdateManager owner. It skips the work when cancelled or
 * when network rules forbid it. Otherwise it fetches the link, stores accepted images in the image
 * cache, asks the owner to resize them and possibly make thumbnails, and persists the updated
 * download state. It shares the owner's doneCount, totalCount and notifier with other tasks to
 * report progress.
 */
package com.wellaren.mobile.manager;

import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.http.HttpRequest;
import com.wellaren.mobile.http.HttpResponse;
import com.wellaren.mobile.util2.HtmlImageUtils;
import com.wellaren.mobile.util2.LogUtils;
import com.wellaren.mobile.util2.StringUtils;

import point.cours.R;

final class FileDownloadTask implements Runnable {
  private final com.wellaren.mobile.data.FileCache fileCache;
  private UpdateManager owner;
  private ApplicationContext appContext;

  FileDownloadTask(UpdateManager owner, ApplicationContext appContext, com.wellaren.mobile.data.FileCache fileCache) {
	  this.owner = owner;
	  this.appContext = appContext;
	  this.fileCache = fileCache;
  }

  @Override
  public final void run() {
    // These early returns happen before the try, so skipped runs bump neither the attempt count
    // nor doneCount.
    if (this.owner.cancelled == true) {
    	return;
    }

    if ((this.appContext.httpClient.getNetworkType() == NetworkType.Offline) || ((appContext.preferences.isWifiOnly()) && (!ApplicationContext.isWifiConnected()))) {
      return;
    }

    HttpResponse resp= null;
    try
    {
      // The attempt counter grows on every run that gets this far, even when the file is already
      // cached.
      fileCache.setDownloadAttempt(fileCache.getDownloadAttempt().intValue() + 1);
      if (!appContext.imageCache.fileExists(fileCache.getFileCacheName()))
      {

        // THIS IS WHERE IT DOWNLOADS THE FILE
       
			HttpRequest req = new HttpRequest();
			req.setUrl(fileCache.getFileLink());
			resp = this.appContext.httpClient.execute(req);
		    if (ResponseHelper.isSuccessful(resp) == true) {
				
		      // Only download images
		      if (HtmlImageUtils.isImageMimeType(resp.contentType) == true)
		      {
		        // Accepts an unknown length (-1) or at most the configured size times 1024. For
		        // example, a limit of 500 allows 512000.
		        if ((resp.contentLength >= -1L) && (resp.contentLength <= 1024 * appContext.config.getMaxFileSize()))
		        {
		          // If saving fails or the response is unsuccessful, the status is left unchanged
		          // here.
		          if (this.appContext.imageCache.saveStream(resp.content, fileCache.getFileCacheName()) == true) { 
						ResponseHelper.release(resp);
			              fileCache.setDownloadStatus(com.wellaren.mobile.data.FileCache.DownloadStatusEnum.Success);
			              this.owner.resizeImage(fileCache.getFileCacheName());
			
			              // Only thumbnail-type entries get an extra thumbnail, made after the
			              // resize.
			              if (fileCache.getFileType() == com.wellaren.mobile.data.FileCache.FileTypeEnum.Thumbnail) {
							  this.owner.createThumbnail(fileCache.getFileCacheName());
						}
					} 
		        }
		        else
		        {
		          fileCache.setDownloadStatus(com.wellaren.mobile.data.FileCache.DownloadStatusEnum.Ignore);
		        }
		      }
		      else
		      {
		        fileCache.setDownloadStatus(com.wellaren.mobile.data.FileCache.DownloadStatusEnum.Ignore);
		      }
		    }
      
      }
      else
      {
        fileCache.setDownloadStatus(com.wellaren.mobile.data.FileCache.DownloadStatusEnum.Success);
      }

      // After more than five attempts, for example on the sixth, an entry still Pending is marked
      // Failed.
      if ((fileCache.getDownloadAttempt().intValue() > 5) && (fileCache.getDownloadStatus() == com.wellaren.mobile.data.FileCache.DownloadStatusEnum.Pending)) {
        fileCache.setDownloadStatus(com.wellaren.mobile.data.FileCache.DownloadStatusEnum.Failed);
      }

      appContext.dataManager.saveFileCache(fileCache);
    } catch (Exception ex) {
		LogUtils.logError(ex);   
      
	}
    catch (OutOfMemoryError ex)
    {
		LogUtils.logError(ex);
	} finally {
		// The response is released here whatever happened, which covers the paths that skip the
		// release above.
		ResponseHelper.release(resp);
      owner.doneCount.incrementAndGet();

      if (owner.notifier != null) {
        owner.notifier.update(owner.doneCount.get(), appContext.getString(R.string.image) + " (" + owner.doneCount.get() + "/" + owner.totalCount.get() + ") " + StringUtils.formatPercent(owner.doneCount.get() / (float) owner.totalCount.get()));
      }
    }
  }
}
