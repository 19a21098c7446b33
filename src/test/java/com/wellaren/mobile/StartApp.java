/*
 * Launches the real app once and reports what a user would first see, without asserting anything,
 * so it fails only if a step throws. It puts no data in the database first, so the rows printed
 * are whatever a fresh start holds. It waits with its own fixed loop rather than
 * AppTestSupport.settle, then reads the tab bar, the current tab and its list, and finally draws
 * the window into a bitmap.
 */
package com.wellaren.mobile;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wellaren.mobile.activity.MainActivity;
import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.data.FeedItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import point.cours.R;

import static org.robolectric.Shadows.shadowOf;

// Starts the program as Android does (application class, then MainActivity), prints the tabs and the shown list, and writes target/start.png
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Needed before the activity is built; without it the tab host cannot start its tab
		// activities under Robolectric.
		AppTestSupport.allowTabActivities();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A fixed wait of 100 rounds of idle plus a 20 ms sleep, about two seconds of sleep in
		// all, so background work started by the first tab can post its results to the looper.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}

		View root = main.getWindow().getDecorView();
		System.out.println("Tabs: " + tabLabels(root, new StringBuilder(), false));
		Activity current = main.getCurrentActivity();
		System.out.println("Shown: " + current.getClass().getSimpleName() + ", title: " + ((TextView) current.findViewById(R.id.title_text)).getText());
		// An article list is looked for first, then the flat feed list; if the view found is not a
		// ListView with an adapter, no rows are printed.
		View list = current.findViewById(R.id.feeditem_list);
		if (list == null) list = current.findViewById(R.id.feed_list_flat);
		if (list instanceof ListView && ((ListView) list).getAdapter() != null) {
			ListAdapter adapter = ((ListView) list).getAdapter();
			for (int i = 0; i < adapter.getCount(); i++) {
				Object row = adapter.getItem(i);
				if (row instanceof FeedItem) {
					// Unread articles get a "* " prefix and read ones two spaces, so the titles
					// stay aligned.
					System.out.println("  " + (((FeedItem) row).getIsRead() ? "  " : "* ") + ((FeedItem) row).getTitle());
				} else if (row instanceof Feed) {
					System.out.println("  " + ((Feed) row).getTitle() + " (" + ((Feed) row).getUnreadCount() + "/" + ((Feed) row).getTotalCount() + ")");
				}
			}
		}

		// Measured and laid out by hand at exactly 480 by 800, the size of the bitmap below, so
		// the drawing fills it.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		// mkdirs creates target when it is missing; its result is not checked, so an existing
		// folder is fine.
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Window: " + png.getAbsolutePath());
	}

	// the labels in the tab bar (the scrollable row under the content)
	private static StringBuilder tabLabels(View view, StringBuilder out, boolean inBar) {
		// Once a HorizontalScrollView is met, inBar stays true for everything beneath it, so any
		// TextView nested in the bar counts as a label and TextViews elsewhere are skipped.
		inBar = inBar || view instanceof HorizontalScrollView;
		if (inBar && view instanceof TextView) {
			// A separator goes before every label but the first; for labels A and B the result is
			// "A, B".
			out.append(out.length() > 0 ? ", " : "").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				tabLabels(((ViewGroup) view).getChildAt(i), out, inBar);
			}
		}
		return out;
	}
}
