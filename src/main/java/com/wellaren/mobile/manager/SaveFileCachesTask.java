/*
 * Callable that inserts a list of file cache entries through the manager's FileCache DAO and
 * returns null.
 */
package com.wellaren.mobile.manager;

import com.wellaren.mobile.data.FileCache;
import com.j256.ormlite.dao.Dao;

import java.util.List;
import java.util.concurrent.Callable;

final class SaveFileCachesTask implements Callable<Object> {

	private DatabaseManager manager;
	private List<FileCache> fileCaches;

	SaveFileCachesTask(DatabaseManager manager, List<FileCache> fileCaches) {
		this.manager = manager;
		this.fileCaches = fileCaches;
	}

	public final Object call() throws Exception {
		Dao<FileCache, String> fileCacheDao = manager.dbHelper.getFileCacheDao();
		
		for (FileCache c : fileCaches)
		{
			// Unlike createOrUpdate, create only inserts. The first count other than 1 throws and
			// ends the loop, so later entries are not attempted.
			if (fileCacheDao.create(c) != 1)
				throw new Exception();
		}

		return null;
	}
}
