/*
 * Keeps a directory of cached files, mostly images, and handles saving, downloading, copying,
 * resizing, thumbnailing, loading and pruning them. Each path is baseDir + subDir + fileName, and
 * baseDir starts empty, so setCacheLocation must run before any file work or paths resolve against
 * the process working directory. resizeToFit and createSquareThumbnail read an image from another
 * CacheFolder and write a JPEG under the same name here. pruneFiles deletes unlisted files and
 * records what it removed for getRemovedCount and getRemovedSize. minDimension, read from config,
 * is a floor: an image smaller than it on either side is not resized, thumbnailed or loaded.
 */
package com.wellaren.mobile.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;

import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.http.HttpRequest;
import com.wellaren.mobile.http.HttpResponse;
import com.wellaren.mobile.util2.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.HashMap;

public final class CacheFolder {

	public CacheFolder(ApplicationContext context, String b) {
		baseDir = "";
		subDir = "";
		this.context = context;
		// Both root paths end with a separator so subDir can be appended straight after them; with
		// b = "app" the external root becomes <external storage>/app/cache/.
		sdCardCacheDir = (new StringBuilder(String.valueOf(Environment
				.getExternalStorageDirectory().getAbsolutePath()))).append(
				File.separator).append(b).append("/cache/").toString();
		internalCacheDir = (new StringBuilder(String.valueOf(context
				.getCacheDir().getAbsolutePath()))).append(File.separator)
				.toString();
		// Read once here, so a later config change does not affect an existing folder.
		minDimension = context.config.getMinImageSize();
	}

	/**
	 * Returns true only when a regular file was found; the result of delete() itself is ignored.
	 */
	private boolean deleteFile(String fileName) {
		if (fileName != null) {
			File file = new File((new StringBuilder(baseDir)).append(subDir)
					.toString(), fileName);
			if (file.isFile()) {
				file.delete();
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Creates the folder first because FileOutputStream fails when the parent directory is
	 * missing; a null name gives a null stream rather than an exception.
	 */
	private FileOutputStream openOutputStream(String fileName)
			throws FileNotFoundException {
		if (fileName == null) {
			return null;
		}
		File file = new File((new StringBuilder(baseDir)).append(subDir)
				.toString());
		if (!file.isDirectory())
			file.mkdirs();
		return new FileOutputStream(getFilePath(fileName));
	}

	public final CacheLocation getCacheLocation() {
		return cacheLocation;
	}

	public final String getFilePath(String fileName) {
		if (fileName != null) {
			return (new File((new StringBuilder(baseDir)).append(subDir)
					.toString(), fileName)).getAbsolutePath();
		} else {
			return null;
		}
	}

	/**
	 * Writes a copy of source's image scaled so its width matches maxWidth; nothing happens if the
	 * source lacks the file or this folder already has one with that name.
	 */
	public final void resizeToFit(CacheFolder source, String fileName, int maxWidth) {
		if (source == null)
			return;
		if (!source.fileExists(fileName) || fileExists(fileName))
			return;
		Bitmap bitmap = null;
		Bitmap bitmap1 = null;
		FileOutputStream fileoutputstream = null;
		try {
			context.getResources();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(source.getFilePath(fileName), options);
			int k = options.outWidth;
			int i = options.outHeight;
			// Skips images below minDimension on either side and images whose sides are both
			// already within maxWidth.
			if (i < minDimension || k < minDimension || (i <= maxWidth && k <= maxWidth))
				return;
			float f;
			// Picks the power of two nearest, on a log scale, to the ratio of the longer side to
			// maxWidth. For 2000x1500 and maxWidth 480: 480/2000 = 0.24, log(0.24)/log(0.5) ≈
			// 2.06, rounded to 2, so inSampleSize is 4 and the decode is about 500x375.
			if (options.outHeight > maxWidth || options.outWidth > maxWidth)
				i = (int) Math.pow(
						2D,
						(int) Math
								.round(Math
										.log((double) maxWidth
												/ (double) Math.max(
														options.outHeight,
														options.outWidth))
										/ Math.log(0.5D)));
			else
				i = 1;
			options.inJustDecodeBounds = false;
			options.inDither = false;
			options.inSampleSize = i;
			options.inScaled = false;
			bitmap = BitmapFactory.decodeFile(source.getFilePath(fileName), options);
			// Scales by width only, keeping the aspect ratio: continuing the example, 480/500 =
			// 0.96 gives 480x360. If the decoded width is already under maxWidth, f exceeds 1 and
			// the bitmap is saved as decoded, never enlarged.
			f = (float) maxWidth / (float) bitmap.getWidth();
			if (f <= 1.0F) {
				Matrix matrix = new Matrix();
				matrix.postScale(f, f);
				bitmap1 = Bitmap.createBitmap(bitmap, 0, 0,
						bitmap.getWidth(), bitmap.getHeight(),
						matrix, true);
			} else
				bitmap1 = bitmap;
			fileoutputstream = openOutputStream(fileName);
			bitmap1.compress(android.graphics.Bitmap.CompressFormat.JPEG, 95,
					fileoutputstream);
		} catch (Exception exception) {
			deleteFile(fileName);
			LogUtils.logError(exception);
		} catch (OutOfMemoryError outofmemoryerror) {
			deleteFile(fileName);
			ApplicationContext.freeMemory();
			LogUtils.logError(outofmemoryerror);
		} finally {
			if (fileoutputstream != null)
				try {
					fileoutputstream.close();
				} catch (IOException ioexception) {
				}
			if (bitmap != null)
				bitmap.recycle();
			if (bitmap1 != null)
				bitmap1.recycle();
		}
	}

	/**
	 * Copies source's fileName into this folder as newFileName, replacing any existing file there;
	 * if setup fails, the error is logged and it returns before any channel is opened.
	 */
	public final void copyFile(CacheFolder source, String fileName, String newFileName) {
		File file;
		File file1;
		try {
			if (!source.fileExists(fileName))
				return;
			file = new File(source.getFilePath(fileName));
			file1 = new File(getFilePath(newFileName));
			File file2 = new File((new StringBuilder(baseDir)).append(subDir)
					.toString());
			if (!file2.isDirectory())
				file2.mkdirs();
		} catch (Exception exception) {
			LogUtils.logError(exception);
			return;
		}
		FileChannel inchannel = null;
		FileChannel outchannel = null;
		try {
			try {
				if (!file1.exists())
					file1.createNewFile();
				inchannel = new FileInputStream(file).getChannel();
				outchannel = new FileOutputStream(file1).getChannel();
				// Copies inchannel.size() bytes, starting at position 0 of the destination, in a
				// single transferFrom call.
				outchannel.transferFrom(inchannel, 0L, inchannel.size());
			} catch (IOException ioexception) {
				// Drops the partially written destination so it is not mistaken for a complete
				// copy.
				file1.delete();
				LogUtils.logError(ioexception);
			} finally {
				try {
					if (inchannel != null)
						inchannel.close();
					if (outchannel != null)
						outchannel.close();
				} catch (Exception exception1) {
					LogUtils.logError(exception1);
				}
			}
		} catch (Exception exception2) {
			LogUtils.logError(exception2);
		}
	}

	/**
	 * Any value other than SDCardCache selects the internal cache directory; subDir is kept across
	 * the switch.
	 */
	public final void setCacheLocation(CacheLocation cachelocation) {
		if (cachelocation == CacheLocation.SDCardCache)
			baseDir = sdCardCacheDir;
		else
			baseDir = internalCacheDir;
		cacheLocation = cachelocation;
	}

	/**
	 * Only the map's keys matter: each regular file directly in the folder whose name is not a key
	 * is deleted, while subdirectories are left alone. The counters are reset on every call, so
	 * they describe only the latest pruning, and a file is counted before its delete is attempted.
	 */
	public final void pruneFiles(HashMap hashmap) {
		removedCount = 0L;
		removedSize = 0L;
		File file = new File((new StringBuilder(baseDir)).append(subDir)
				.toString());
		if (file.exists() && file.isDirectory()) {
			File[] afile = file.listFiles();
			for (int i = 0; i < afile.length; i++) {
				File file1 = afile[i];
				if (file1.isFile() && !hashmap.containsKey(file1.getName())) {
					removedCount = 1L + removedCount;
					removedSize = file1.length() + removedSize;
					file1.delete();
				}
			}

		}
	}

	/**
	 * Returns true at once if the file already exists, without reading the stream. The caller's
	 * stream is closed on every path, including a null name. Data is written only when the
	 * location is LocalCache or external storage reports "mounted"; otherwise it returns false and
	 * writes nothing.
	 */
	public final boolean saveStream(InputStream inputstream, String fileName) {
		if (fileName != null && inputstream != null) {
			File file = null;
			FileOutputStream fileoutputstream = null;
			try {
				File file1 = new File((new StringBuilder(baseDir)).append(
						subDir).toString());
				file = new File((new StringBuilder(baseDir)).append(subDir)
						.toString(), fileName);
				if (file.isFile())
					return true;
				if (cacheLocation == CacheLocation.LocalCache || Environment.getExternalStorageState()
						.equals("mounted")) {
					file1.mkdirs();
					fileoutputstream = new FileOutputStream(file);
					byte abyte0[] = new byte[1024];
					int read;
					// read() returns -1 at end of stream, so a result of zero or less ends the
					// copy.
					while ((read = inputstream.read(abyte0)) > 0)
						fileoutputstream.write(abyte0, 0, read);
					return true;
				}
				return false;
			} catch (Exception exception) {
				try {
					if (file != null && file.exists())
						file.delete();
				} catch (Exception exception1) {
					LogUtils.logError(exception1);
				}
				return false;
			} finally {
				if (fileoutputstream != null)
					try {
						fileoutputstream.close();
					} catch (IOException ioexception) {
						LogUtils.logError(ioexception);
					}
				if (inputstream != null)
					try {
						inputstream.close();
					} catch (IOException ioexception1) {
						LogUtils.logError(ioexception1);
					}
			}
		} else {
			if (inputstream != null)
				try {
					inputstream.close();
				} catch (IOException ioexception2) {
					LogUtils.logError(ioexception2);
				}
			return false;
		}
	}

	/**
	 * Uses the same test as resizeToFit's skip check, reading only the bounds: true when both
	 * sides are at least minDimension and at least one exceeds maxSize.
	 */
	public final boolean needsResize(String fileName, int maxSize) {
		if (fileExists(fileName)) {
			context.getResources();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(getFilePath(fileName), options);
			int j = options.outWidth;
			int k = options.outHeight;
			if (k >= minDimension && j >= minDimension
					&& (k > maxSize || j > maxSize))
				return true;
		}
		return false;
	}

	/**
	 * Fetches link through the application's HTTP client and streams the body into fileName,
	 * overwriting any existing file, unlike saveStream.
	 */
	public final boolean downloadFile(String link, String fileName) {
		if (link != null && fileName != null) {
			HttpResponse httpresponse = null;
			FileOutputStream fileoutputstream = null;
			InputStream inputstream = null;
			File file = null;
			try {
				// A malformed link throws MalformedURLException, an IOException, so it ends in the
				// catch below and returns false.
				URL url = new URL(link);
				(new File((new StringBuilder(baseDir)).append(subDir).toString()))
						.mkdirs();
				file = new File((new StringBuilder(baseDir)).append(subDir)
						.toString(), fileName);
				HttpRequest httprequest = new HttpRequest();
				httprequest.setUrl(url.toString());
				httpresponse = context.httpClient.execute(httprequest);
				// Returns before the output file is opened, so a failed response leaves no empty
				// file; the finally block still releases the response.
				if (!ResponseHelper.isSuccessful(httpresponse))
					return false;
				inputstream = httpresponse.content;
				fileoutputstream = new FileOutputStream(file);
				byte abyte0[] = new byte[8192];
				int read;
				while ((read = inputstream.read(abyte0)) > 0)
					fileoutputstream.write(abyte0, 0, read);
				return true;
			} catch (IOException exception) {
				try {
					if (file.isFile())
						file.delete();
				} catch (Exception exception1) {
				}
				return false;
			} finally {
				if (fileoutputstream != null)
					try {
						fileoutputstream.close();
					} catch (Exception exception2) {
					}
				if (inputstream != null)
					try {
						inputstream.close();
					} catch (Exception exception3) {
					}
				ResponseHelper.release(httpresponse);
			}
		} else {
			ResponseHelper.release(null);
			return false;
		}
	}

	public final long getRemovedSize() {
		return removedSize;
	}

	/**
	 * Returns 0 for a null name, a missing file or a directory.
	 */
	public final long getFileSize(String fileName) {
		long l = 0L;
		if (fileName != null) {
			File file = new File((new StringBuilder(baseDir)).append(subDir)
					.toString(), fileName);
			if (file.isFile())
				l = file.length();
		}
		return l;
	}

	/**
	 * Scales source's image so its shorter side matches size, then cuts out the centre square and
	 * saves it as a JPEG here; the skip rules match resizeToFit.
	 */
	public final void createSquareThumbnail(CacheFolder source, String fileName, int size) {
		if (source == null)
			return;
		if (!source.fileExists(fileName) || fileExists(fileName))
			return;

		Bitmap bitmap = null;
		FileOutputStream fileoutputstream = null;
		Bitmap bitmap1 = null;
		Bitmap bitmap2 = null;

		try {
			context.getResources();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(source.getFilePath(fileName), options);
			int j = options.outWidth;
			int k = options.outHeight;

			if (k < minDimension || j < minDimension || (k <= size && j <= size))
				return;
			// Same power-of-two sample size as in resizeToFit, based on the longer side.
			if (options.outHeight > size || options.outWidth > size)
				k = (int) Math.pow(2D, (int) Math.round(Math
						.log((double) size
								/ (double) Math.max(options.outHeight,
										options.outWidth)) / Math.log(0.5D)));
			else
				k = 1;
			options.inJustDecodeBounds = false;
			options.inDither = false;
			options.inSampleSize = k;
			options.inScaled = false;

			bitmap2 = BitmapFactory
					.decodeFile(source.getFilePath(fileName), options);
			// Taking the larger of the two ratios fits the shorter side to size, so both sides
			// stay at least size. Decoded 400x300 with size 150: 0.375 vs 0.5, scale 0.5 gives
			// 200x150.
			float f = (float) size / (float) bitmap2.getWidth();
			float f1 = (float) size / (float) bitmap2.getHeight();
			if (f > f1)
				f1 = f;
			// When the ratio exceeds 1 the image is not enlarged, and the square edge becomes the
			// decoded bitmap's shorter side, smaller than size.
			if (f1 <= 1.0F) {
				Matrix matrix = new Matrix();
				matrix.postScale(f1, f1);
				bitmap = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(),
						bitmap2.getHeight(), matrix, true);
			} else
				bitmap = bitmap2;
			// k and j are reused as the crop's x and y offsets, and size as the square's edge.
			k = 0;
			j = 0;
			size = bitmap.getWidth();

			// crop the centre square of the scaled image
			if (bitmap.getWidth() > bitmap.getHeight()) {
				size = bitmap.getHeight();
				// For 200x150 the offset is (200-150)/2 = 25, so the crop is the 150x150 square
				// from x=25.
				k = (int) ((float) (bitmap.getWidth() - bitmap.getHeight()) / 2.0F);
			} else {
				j = (int) ((float) (bitmap.getHeight() - bitmap
						.getWidth()) / 2.0F);
			}
			bitmap1 = Bitmap.createBitmap(bitmap, k, j, size, size);
			fileoutputstream = openOutputStream(fileName);
			bitmap1.compress(android.graphics.Bitmap.CompressFormat.JPEG,
							95, fileoutputstream);
		} catch (Exception exception) {
			deleteFile(fileName);
			LogUtils.logError(exception);
		} catch (OutOfMemoryError outofmemoryerror) {
			ApplicationContext.freeMemory();
			deleteFile(fileName);
			LogUtils.logError(outofmemoryerror);
		} finally {
			if (fileoutputstream != null)
				try {
					fileoutputstream.close();
				} catch (IOException ioexception) {
				}
			if (bitmap2 != null)
				bitmap2.recycle();
			if (bitmap != null)
				bitmap.recycle();
			if (bitmap1 != null)
				bitmap1.recycle();
		}
	}

	public final long getRemovedCount() {
		return removedCount;
	}

	/**
	 * No null check on fileName, unlike most lookups here.
	 */
	public final Uri getFileUri(String fileName) {
		return Uri.fromFile(new File((new StringBuilder(baseDir)).append(
				subDir).toString(), fileName));
	}

	/**
	 * Reads bounds first and decodes pixels only if both sides are positive and at least
	 * minDimension; it returns null for a missing, too small or undecodable file. RGB_565 uses two
	 * bytes per pixel, and inPurgeable lets the system reclaim the pixel memory.
	 */
	public final Bitmap loadBitmap(String fileName) {
		Bitmap bitmap;
		try {
			File file = new File((new StringBuilder(baseDir)).append(subDir)
					.toString(), fileName);
			bitmap = null;
			if (file.isFile()) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				options.inDither = false;
				options.inPurgeable = true;
				options.inInputShareable = true;
				options.inScaled = false;
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				BitmapFactory.decodeFile(file.getAbsolutePath(), options);
				if (minDimension >= 0 && options.outHeight > 0
						&& options.outWidth > 0
						&& options.outHeight >= minDimension && options.outWidth >= minDimension) {
					options.inJustDecodeBounds = false;
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(),
							options);
					return bitmap;
				}
			}
		} catch (Exception exception) {
			return null;
		} catch (OutOfMemoryError outofmemoryerror) {
			ApplicationContext.freeMemory();
			LogUtils.logError(outofmemoryerror);
			return null;
		}
		return bitmap;
	}

	public final String getBaseDir() {
		return baseDir;
	}

	/**
	 * Bounds are set to the intrinsic size so the drawable can be drawn without the caller sizing
	 * it; createFromPath returns null for an undecodable file, and the resulting exception is
	 * turned into a null result.
	 */
	public final Drawable loadDrawable(String fileName) {
		try {
			File file = new File((new StringBuilder(baseDir)).append(subDir)
					.toString(), fileName);
			if (file.isFile()) {
				Drawable drawable = Drawable.createFromPath(file
						.getAbsolutePath());
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable
						.getIntrinsicHeight());
				return drawable;
			}
		} catch (Exception exception) {
			return null;
		} catch (OutOfMemoryError outofmemoryerror) {
			ApplicationContext.freeMemory();
			LogUtils.logError(outofmemoryerror);
			return null;
		}
		return null;
	}

	/**
	 * Creates the folder if it is missing so that listFiles returns an array; only top-level
	 * entries are deleted, and File.delete leaves non-empty subdirectories in place.
	 */
	public final void clearAll() {
		try {
			File file = new File((new StringBuilder(baseDir)).append(subDir)
					.toString());
			if (!file.isDirectory())
				file.mkdirs();
			File afile1[] = file.listFiles();
			for (int i = 0; i < afile1.length; i++) {
				File file1 = afile1[i];
				try {
					file1.delete();
				} catch (Exception exception1) {
					LogUtils.logError(exception1);
				}
			}
		} catch (Exception exception) {
			LogUtils.logError(exception);
		}
	}

	/**
	 * Returns null for a null, missing or unreadable file; the caller owns the returned stream and
	 * must close it.
	 */
	public final InputStream openInputStream(String fileName) {
		if (fileName != null)
			try {
				File file = new File((new StringBuilder(baseDir)).append(subDir)
						.toString(), fileName);
				if (file.canRead() && file.isFile()) {
					FileInputStream fileinputstream = new FileInputStream(file);
					return fileinputstream;
				}
			} catch (Exception exception) {
				return null;
			}
		return null;
	}

	/**
	 * A directory with that name also counts, which makes resizeToFit and createSquareThumbnail
	 * skip that name.
	 */
	public final boolean fileExists(String fileName) {
		if (fileName != null) {
			File file = new File((new StringBuilder(baseDir)).append(subDir)
					.toString(), fileName);
			if (file.isFile() || file.isDirectory())
				return true;
		}
		return false;
	}

	/**
	 * subDir is appended directly to baseDir, which ends in a separator, so "thumbs" becomes a
	 * child directory and "" means files sit in baseDir itself; a null value is appended as the
	 * text "null".
	 */
	public final void setSubDir(String subDir) {
		this.subDir = subDir;
	}

	private ApplicationContext context;
	private String baseDir;
	private String subDir;
	private String sdCardCacheDir;
	private String internalCacheDir;
	private int minDimension;
	/**
	 * Set only by pruneFiles and reset at the start of each call.
	 */
	private long removedCount;
	private long removedSize;
	/**
	 * Null until setCacheLocation is called, in which case saveStream writes only while external
	 * storage is mounted.
	 */
	private CacheLocation cacheLocation;
}
