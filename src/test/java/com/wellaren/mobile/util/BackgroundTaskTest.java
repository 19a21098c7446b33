package com.wellaren.mobile.util;

import android.os.Looper;

import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.manager.VirtualFeeds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

// onPreExecute on the caller's thread, doInBackground off it, onPostExecute back on the main looper
@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskTest {

	static final List<String> steps = new ArrayList<String>();
	static final List<Thread> threads = new ArrayList<Thread>();

	static void step(String name) {
		synchronized (steps) {
			steps.add(name);
			threads.add(Thread.currentThread());
		}
	}

	// a task of the project, with each step noted
	static final class CountTask extends BackgroundTask<Void, Void, Integer> {
		private VirtualFeeds feeds = new VirtualFeeds((ApplicationContext) RuntimeEnvironment.getApplication());

		@Override
		protected void onPreExecute() {
			step("pre");
		}

		@Override
		protected Integer doInBackground(Void... params) {
			step("background");
			feeds.refresh();
			return feeds.getFeeds().size();
		}

		@Override
		protected void onPostExecute(Integer result) {
			step("post " + result);
		}
	}

	@Test
	public void threeStepsInOrder() throws Exception {
		CountTask task = new CountTask();
		assertEquals(TaskStatus.PENDING, task.getStatus());
		task.execute();
		assertEquals(TaskStatus.RUNNING, task.getStatus());
		// the result waits for the main looper
		for (int i = 0; i < 1000 && shadowOf(Looper.getMainLooper()).isIdle(); i++)
			Thread.sleep(10);
		assertEquals(2, steps.size());
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("[pre, background, post 4]", steps.toString());
		assertSame(Thread.currentThread(), threads.get(0));
		assertNotSame(Thread.currentThread(), threads.get(1));
		assertSame(Looper.getMainLooper().getThread(), threads.get(2));
		assertEquals(TaskStatus.FINISHED, task.getStatus());
	}
}
