package com.wellaren.mobile.util;

import android.os.Handler;
import android.os.Looper;

import com.wellaren.mobile.util2.LogUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

// Work done off the main thread, in the manner of android.os.AsyncTask: onPreExecute runs on the caller's thread,
// doInBackground on a background thread (one task after the other, in the order they were started),
// onPostExecute on the main thread.
public abstract class BackgroundTask<Params, Progress, Result> {

	private static final Executor EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "BackgroundTask");
			thread.setDaemon(true);
			return thread;
		}
	});

	private static Handler handler;

	private volatile TaskStatus status = TaskStatus.PENDING;

	protected abstract Result doInBackground(Params... params);

	protected void onPreExecute() {
	}

	protected void onPostExecute(Result result) {
	}

	public final TaskStatus getStatus() {
		return status;
	}

	public final BackgroundTask<Params, Progress, Result> execute(final Params... params) {
		if (status != TaskStatus.PENDING)
			throw new IllegalStateException("A task can be executed only once");
		status = TaskStatus.RUNNING;
		onPreExecute();
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final Result result = doInBackground(params);
					getHandler().post(new Runnable() {
						@Override
						public void run() {
							try {
								onPostExecute(result);
							} finally {
								status = TaskStatus.FINISHED;
							}
						}
					});
				} catch (RuntimeException e) {
					status = TaskStatus.FINISHED;
					LogUtils.logError(e);
				}
			}
		});
		return this;
	}

	private static synchronized Handler getHandler() {
		if (handler == null)
			handler = new Handler(Looper.getMainLooper());
		return handler;
	}
}
