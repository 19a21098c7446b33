/*
 * Copies the app's default shared-preferences XML and its database file between private app
 * storage and a folder on external storage named by context.config.getFolderName(), in both
 * directions. Each method streams bytes through a 1024-byte buffer and returns true only after its
 * copy loop finishes; a logged exception, or unwritable storage during export, gives false.
 * Exports write AppSettings.xml and Database.db, and imports read those same names back. The
 * database methods release the ORMLite helper before touching the file and call
 * context.dataManager.reopen() in their finally block.
 */
package com.wellaren.mobile.manager;

import android.os.Environment;

import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.data.DatabaseHelper;
import com.wellaren.mobile.util2.LogUtils;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class BackupHelper {
	// Export Settings
	public static boolean exportSettings(ApplicationContext context) {
		FileInputStream fis = null;
		FileOutputStream fos = null;

		try {

			// Builds dataDir/shared_prefs/<package>_preferences.xml; for package "a.b" the file is
			// .../shared_prefs/a.b_preferences.xml.
			String sharedPrefsFileLocation = context.getApplicationInfo().dataDir
					+ "/shared_prefs/"
					+ context.getPackageName() + "_preferences.xml";
			// The source is opened first, so a missing preferences file throws here and false is
			// returned before any folder is created.
			fis = new FileInputStream(sharedPrefsFileLocation);

			// Create directory if not available
			File sd = android.os.Environment.getExternalStorageDirectory();

			if (sd.canWrite()) {
				// The result of mkdirs is ignored; if the folder can't be made, the
				// FileOutputStream below throws instead.
				new File(sd + "/" + context.config.getFolderName()
						+ "/").mkdirs();

				File dst = new File(sd + "/" + context.config.getFolderName() + "/", "AppSettings.xml");

				// An existing AppSettings.xml is truncated, so each export replaces the previous
				// one.
				fos = new FileOutputStream(dst);

				// copy it.
				byte[] buf = new byte[1024];
				int anz;

				// Writes only the count actually read, so a 2500-byte file copies as 1024, 1024
				// and 452 bytes before read returns -1.
				while ((anz = fis.read(buf)) > 0) {
					fos.write(buf, 0, anz);
				}

				try {
					// Clean up
					fos.flush();
					fos.close();
					fis.close();
				} catch (Exception e2) {
					LogUtils.logError(e2);
				}

				// The finally block still runs after this return.
				return true;
			}

			else {

				try {
					fis.close();
				} catch (Exception e2) {
					LogUtils.logError(e2);
				}

				return false;
			}

		} catch (Exception e) {
			// Any I/O or security failure ends up here and falls through to return false.
			LogUtils.logError(e);
		} finally {
			try {
				if (fos != null) {
					// Clean up
					fos.flush();
					fos.close();
				}
				if (fis != null) {
					// Clean up
					fis.close();
				}
			} catch (Exception e2) {
				LogUtils.logError(e2);
			}
		}

		return false;

	}

	// Export Database
	public static boolean exportDatabase(ApplicationContext context) {
		FileInputStream fis = null;
		FileOutputStream fos = null;

		try {
			// The helper is released so the database isn't held open while its file is copied.
			OpenHelperManager.releaseHelper();

			// copy db file
			fis = new FileInputStream(context.getDatabasePath(DatabaseHelper.DATABASE_NAME));

			// Create directory if not available
			File sd = android.os.Environment.getExternalStorageDirectory();

			if (sd.canWrite()) {
				new File(sd + "/" + context.config.getFolderName()
						+ "/").mkdirs();

				File dst = new File(sd + "/" + context.config.getFolderName() + "/", "Database.db");

				fos = new FileOutputStream(dst);

				// copy it.
				byte[] buf = new byte[1024];
				int anz;

				while ((anz = fis.read(buf)) > 0) {
					fos.write(buf, 0, anz);
				}

				try {
					// Clean up
					fos.flush();
					fos.close();
					fis.close();
				} catch (Exception e2) {
					LogUtils.logError(e2);
				}

				return true;
			}

			else {

				try {
					fis.close();
				} catch (Exception e2) {
					LogUtils.logError(e2);
				}

				return false;
			}

		} catch (Exception e) {
			LogUtils.logError(e);
		} finally {
			try {
				if (fos != null) {
					// Clean up
					fos.flush();
					fos.close();
				}
				if (fis != null) {
					// Clean up
					fis.close();
				}

				// This sits in finally so the data manager is reopened after success, failure and
				// the unwritable-storage return alike.
				context.dataManager.reopen();
			} catch (Exception e2) {
				LogUtils.logError(e2);
			}
		}

		return false;

	}

	// Import Settings
	public static boolean importSettings(ApplicationContext context) {
		FileInputStream fis = null;
		FileOutputStream fos = null;

		try {
			File sd = android.os.Environment.getExternalStorageDirectory();

			// The backup is opened before the preferences file, so a missing AppSettings.xml fails
			// while the current settings are still untouched.
			fis = new FileInputStream(sd + "/" + context.config.getFolderName() + "/AppSettings.xml");

			String sharedPrefsFileLocation = context.getApplicationInfo().dataDir
					+ "/shared_prefs/"
					+ context.getPackageName() + "_preferences.xml";

			// The preferences file is replaced byte for byte with the backup contents.
			fos = new FileOutputStream(sharedPrefsFileLocation);

			// copy it.
			byte[] buf = new byte[1024];
			int anz;

			while ((anz = fis.read(buf)) > 0) {
				fos.write(buf, 0, anz);
			}

			try {
				// Clean up
				fos.flush();
				fos.close();
				fis.close();
			} catch (Exception e2) {
				LogUtils.logError(e2);
			}

			return true;

		} catch (Exception e) {
			LogUtils.logError(e);
		} finally {
			try {
				if (fos != null) {
					// Clean up
					fos.flush();
					fos.close();
				}
				if (fis != null) {
					// Clean up
					fis.close();
				}

			} catch (Exception e2) {
				LogUtils.logError(e2);
			}
		}

		return false;
	}

	// Import Database
	public static boolean importDatabase(ApplicationContext context) {
		FileInputStream fis = null;
		FileOutputStream fos = null;

		try {
			File sd = android.os.Environment.getExternalStorageDirectory();

			OpenHelperManager.releaseHelper();

			// If Database.db is absent, this throws before the live database file below is opened
			// and truncated.
			fis = new FileInputStream(sd + "/" + context.config.getFolderName() + "/Database.db");

			fos = new FileOutputStream(context.getDatabasePath(DatabaseHelper.DATABASE_NAME));

			// copy it.
			byte[] buf = new byte[1024];
			int anz;

			while ((anz = fis.read(buf)) > 0) {
				fos.write(buf, 0, anz);
			}

			try {
				// Clean up
				fos.flush();
				fos.close();
				fis.close();
			} catch (Exception e2) {
				LogUtils.logError(e2);
			}

			return true;

		} catch (Exception e) {
			LogUtils.logError(e);
		} finally {
			try {
				if (fos != null) {
					// Clean up
					fos.flush();
					fos.close();
				}
				if (fis != null) {
					// Clean up
					fis.close();
				}

				// Reopening after the copy makes the data manager use the imported database file.
				context.dataManager.reopen();
			} catch (Exception e2) {
				LogUtils.logError(e2);
			}
		}

		return false;
	}

}
