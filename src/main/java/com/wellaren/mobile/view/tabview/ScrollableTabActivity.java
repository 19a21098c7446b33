/*
 * Builds its own layout in onCreate: a content frame that takes all spare height, with a
 * horizontally scrolling strip of tab buttons below it. addTab only records a tab, and nothing
 * shows until commit builds one button per recorded tab and shows the current one. A click on a
 * button or a call to setCurrentTab recolours the buttons, starts that tab's intent through the
 * local activity manager and moves the returned window's decor view into the content frame. The
 * delegate hears of each change, and of the tab shown by every commit.
 */
package com.wellaren.mobile.view.tabview;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

// Tab host: a scrollable bar of tabs under a content area that shows one tab activity's window at a time
public class ScrollableTabActivity extends ActivityGroup
{
	// Told when the user picks another tab
	public static abstract class SliderBarActivityDelegate
	{
		/**
		 * Does nothing by default. commit calls it every time with the current tab, while
		 * setCurrentTab calls it only when the index really changes.
		 */
		protected void onTabChanged(int tabIndex)
		{
		}
	}

	private static final class Tab
	{
		String label;
		int icon;
		int color;
		int selectedColor;
		Intent intent;
	}

	private final class TabClickListener implements View.OnClickListener
	{
		/**
		 * Position of this tab in tabs, fixed when commit builds the buttons.
		 */
		private int index;

		TabClickListener(int index)
		{
			this.index = index;
		}

		@Override
		public void onClick(View v)
		{
			setCurrentTab(index);
		}
	}

	protected FrameLayout mContentViewLayout;
	private LinearLayout mTabBar;
	private List<Tab> tabs = new ArrayList<Tab>();
	/**
	 * Index into tabs. It is kept across commit calls and reset to 0 there only when it is past
	 * the end.
	 */
	private int currentTab = 0;
	private SliderBarActivityDelegate delegate;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Android needs window features requested before the content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);

		mContentViewLayout = new FrameLayout(this);
		// Height 0 with weight 1 gives the frame all the height the tab strip leaves.
		root.addView(mContentViewLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

		HorizontalScrollView scroller = new HorizontalScrollView(this);
		scroller.setHorizontalScrollBarEnabled(false);
		mTabBar = new LinearLayout(this);
		mTabBar.setOrientation(LinearLayout.HORIZONTAL);
		scroller.addView(mTabBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		root.addView(scroller, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		setContentView(root);
	}

	public void setDelegate(SliderBarActivityDelegate delegate)
	{
		this.delegate = delegate;
	}

	public void addTab(String label, int icon, int color, int selectedColor, Intent intent)
	{
		Tab tab = new Tab();
		tab.label = label;
		tab.icon = icon;
		tab.color = color;
		tab.selectedColor = selectedColor;
		tab.intent = intent;
		tabs.add(tab);
	}

	// Builds the tab bar from the added tabs and shows the current one
	public void commit()
	{
		// Cleared first, so calling commit again after more addTab calls rebuilds the strip
		// instead of adding a second set of buttons.
		mTabBar.removeAllViews();
		float density = getResources().getDisplayMetrics().density;
		for (int i = 0; i < tabs.size(); i++)
		{
			Tab tab = tabs.get(i);
			LinearLayout button = new LinearLayout(this);
			button.setOrientation(LinearLayout.VERTICAL);
			button.setGravity(Gravity.CENTER);
			// Sizes are in dp scaled by density; at density 2 a button is at least 128 px wide,
			// with 16 px side padding and a 64 px square icon.
			button.setMinimumWidth((int) (64 * density));
			button.setPadding((int) (8 * density), (int) (4 * density), (int) (8 * density), (int) (4 * density));

			ImageView icon = new ImageView(this);
			icon.setImageResource(tab.icon);
			button.addView(icon, new LinearLayout.LayoutParams((int) (32 * density), (int) (32 * density)));

			TextView label = new TextView(this);
			label.setText(tab.label);
			label.setGravity(Gravity.CENTER);
			label.setSingleLine(true);
			label.setTextColor(Color.WHITE);
			button.addView(label);

			button.setOnClickListener(new TabClickListener(i));
			mTabBar.addView(button);
		}
		if (tabs.size() > 0)
		{
			if (currentTab >= tabs.size()) currentTab = 0;
			showTab(currentTab);
			if (delegate != null) delegate.onTabChanged(currentTab);
		}
	}

	// the activity of the shown tab
	@Override
	public Activity getCurrentActivity()
	{
		return getLocalActivityManager().getCurrentActivity();
	}

	public int getCurrentTab()
	{
		return currentTab;
	}

	public void setCurrentTab(int index)
	{
		if (index < 0 || index >= tabs.size()) return;
		// Picking the shown tab again still runs showTab but does not notify the delegate.
		boolean changed = index != currentTab;
		currentTab = index;
		showTab(index);
		if (changed && delegate != null)
		{
			delegate.onTabChanged(index);
		}
	}

	private void showTab(int index)
	{
		// Loops over the buttons, not the tabs, so button i must match tabs[i]; tabs added since
		// the last commit have no button yet and are skipped.
		for (int i = 0; i < mTabBar.getChildCount(); i++)
		{
			Tab tab = tabs.get(i);
			mTabBar.getChildAt(i).setBackgroundColor(i == index ? tab.selectedColor : tab.color);
		}

		// The id "tab" plus the index keys the activity in the local activity manager, so each tab
		// keeps its own activity.
		Window window = getLocalActivityManager().startActivity("tab" + index, tabs.get(index).intent);
		View view = window.getDecorView();
		// A view can have only one parent, so the decor view is detached from any earlier parent
		// before the frame is cleared and it is added.
		if (view.getParent() != mContentViewLayout)
		{
			if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
			mContentViewLayout.removeAllViews();
			mContentViewLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		view.requestFocus();
	}

	// The host owns the options menu and the search; other keys (back too) go to the shown tab's focused window first
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		int keyCode = event.getKeyCode();
		// Menu and search are used up on both down and up, and acted on only at up, so the shown
		// tab never receives them.
		if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH)
		{
			if (event.getAction() == KeyEvent.ACTION_UP)
			{
				if (keyCode == KeyEvent.KEYCODE_MENU)
					openOptionsMenu();
				else
					onSearchRequested();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
