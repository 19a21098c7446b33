/*
 * Callable that inserts or updates one file cache entry through the manager's FileCache DAO.
 */
package com.wellaren.mobile.manager;

import com.wellaren.mobile.data.FileCache;
import com.j256.ormlite.dao.Dao;

import java.util.concurrent.Callable;

final class SaveFileCacheTask implements Callable<Object> {

	private DatabaseManager manager;
	private FileCache fileCache;

	SaveFileCacheTask(DatabaseManager manager, FileCache fileCache) {
		this.manager = manager;
		this.fileCache = fileCache;
	}

	public final Object call() throws Exception {
		Dao<FileCache, String> fileCacheDao = manager.dbHelper.getFileCacheDao();

		// Any changed-row count other than 1 throws a plain Exception, which reaches whoever runs
		// the task.
		if (fileCacheDao.createOrUpdate(fileCache).getNumLinesChanged() != 1)
			throw new Exception();

		return null;
	}
}
