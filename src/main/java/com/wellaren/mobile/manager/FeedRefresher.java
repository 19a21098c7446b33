/*
 * Wraps DatabaseManager.updateFeedCounts for one feed id in a Callable, so the recount runs only
 * when call() is invoked. The call returns null.
 */
package com.wellaren.mobile.manager;

import java.sql.SQLException;
import java.util.concurrent.Callable;

final class FeedRefresher implements Callable {
	private long feedId;
	private DatabaseManager databaseManager;

	FeedRefresher(DatabaseManager databaseManager, long feedId) {
		this.databaseManager = databaseManager;
		this.feedId = feedId;
	}

	@Override
	public final Object call() throws SQLException {
		this.databaseManager.updateFeedCounts(this.feedId);
		return null;
	}
}
