package com.wellaren.mobile.util;

// The state of a BackgroundTask, as android.os.AsyncTask.Status.
public enum TaskStatus {
	PENDING,
	RUNNING,
	FINISHED,
}
