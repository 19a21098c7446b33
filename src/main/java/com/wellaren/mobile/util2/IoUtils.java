package com.wellaren.mobile.util2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.mozilla.universalchardet.UniversalDetector;

public final class IoUtils {

	/**
	 * Detects the charset of a byte array.
	 * 
	 * @param bytes
	 *            The bytes that will be used for detection.
	 * @return The detected charset, or null.
	 */
	public static String detectCharset(byte[] bytes) {
		String charSet = null;

		try {
			if (bytes != null) {
				UniversalDetector charsetDetector = new UniversalDetector(null);
				charsetDetector.handleData(bytes, 0, bytes.length);
				charsetDetector.dataEnd();
				charSet = charsetDetector.getDetectedCharset();
				charsetDetector.reset();
			}
		} catch (Exception ex) {
			charSet = null;
		}
		return charSet;
	}
	
	/**
	 * Returns null when either argument is null or the charset name is unsupported; that error is
	 * only logged.
	 */
	public static String decodeBytes(byte[] bytes, String charset)
	{
		String result = null;
		try {
			if (bytes != null && charset != null)
				result = new String(bytes, charset);
		} catch (UnsupportedEncodingException e) {
			LogUtils.logError(e);
		}
		return result;
	}
	
	/**
	 * A null stream gives null, and so does any read or charset failure. The input stream is
	 * always closed, even on failure.
	 */
	public static StringBuilder readStreamToString(InputStream inputStream, String charSet)
	{
		StringBuilder sb = null;

		if (inputStream != null) {
			InputStreamReader reader = null;
			try {

				// A null charset, or "bg18030" in any letter case, is read as iso-8859-1.
				if (charSet == null
						|| charSet.toLowerCase().equals("bg18030")) {
					charSet = "iso-8859-1";
				}

				sb = new StringBuilder();
				reader = new InputStreamReader(inputStream, charSet);
				char[] buffer = new char[256];
				int len = 0;

				// read returns -1 at end of stream, which ends the loop; zero-length reads append
				// nothing.
				while (len >= 0) {
					len = reader.read(buffer, 0, buffer.length);
					if (len > 0) {
						sb.append(buffer, 0, len);
					}
				}

			} catch (Exception ex) {
				LogUtils.logError(ex);
				sb = null;
			} finally {
				try {
					if (reader != null)
						reader.close();
					if (inputStream != null)
						inputStream.close();
				} catch (Exception x) {
					LogUtils.logError(x);
				}
			}
		}
		
		return sb;
	}
	
	public static void moveFile(File src, File dest)
	{
		// Children are moved first so that the emptied source directory can then be deleted.
		if (src.isDirectory())
		{
			if (!dest.exists())
				dest.mkdirs();

			String files[] = src.list();

			for (int i=0; i<files.length; i++)
			{
			    moveFile(new File(src, files[i]), new File(dest, files[i]));
			}
			src.delete();
		}
		else
		{
			try {
				// a rename fails across storage volumes: the file is copied, then deleted
				if (!src.renameTo(dest)) {
					FileInputStream in = new FileInputStream(src);
					FileOutputStream out = new FileOutputStream(dest);
					boolean copied = false;
					try {
						// readBytes returns null when reading fails, so this write throws and
						// copied stays false.
						out.write(readBytes(in));
						copied = true;
					} finally {
						in.close();
						out.close();
						// a failed copy leaves no partial file behind, as CacheFolder.copyFile
						if (!copied)
							dest.delete();
					}
					src.delete();
				}
			} catch (Exception ex) {
				// Failures are only logged, never thrown; when the copy fails, the source file is
				// kept.
				LogUtils.logError(ex);
			}
		}
	}
	
	/**
	 * Adds every file under dir whose name equals name, ignoring case. Matches are appended to the
	 * list, which is never cleared.
	 */
	public static void findFiles(File dir, String name, List<File> matches)
	{
		String search = name.toLowerCase();
		
		if (dir.isFile())
		{
			if (dir.getName().toLowerCase().equals(search))
			{
				matches.add(dir);
			}
		}
		else if (dir != null)
		{
			// listFiles returns null for an unreadable directory, which is then skipped.
			File[] children = dir.listFiles();
			
			if (children != null)
			{
				for (File child : children)
				{
					findFiles(child, search, matches);
				}
			}
		}
	}
	
	/**
	 * Reads to end of stream in 16 KiB chunks and always closes the stream. Returns null if
	 * reading fails.
	 */
	public static byte[] readBytes(InputStream inputStream) {
		// this dynamically extends to take the bytes you read
		ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
		// this is storage overwritten on each iteration with bytes
		int bufferSize = 1024 * 16;
		byte[] buffer = new byte[bufferSize];

		try {
			// we need to know how may bytes were read to write them to the byteBuffer
			int len = 0;
			while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
				byteBuffer.write(buffer, 0, len);
			}
			byteBuffer.flush();
			// and then we can return your byte array.
			return byteBuffer.toByteArray();
		} catch (Exception ex) {
			LogUtils.logError(ex);
		} finally {
			try {
				byteBuffer.close();
				if (inputStream != null) inputStream.close();
			} catch (IOException ex) {
				LogUtils.logError(ex);
			}
		}

		return null;

	}
}
