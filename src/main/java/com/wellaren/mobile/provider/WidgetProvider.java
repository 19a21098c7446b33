/*
 * A home-screen widget that shows three consecutive feed items, each with a title and thumbnail,
 * plus a source name and a "pos/total" counter. Its back and forward buttons send broadcasts back
 * to this provider. Each broadcast's data URI ends in the widget id; onReceive parses that id and
 * calls updateWidget with a move of -1 or +1, while onUpdate redraws with a move of 0. In feed
 * mode the feed and position come from a stored Widget record; otherwise all items are listed and
 * the position lives in preferences. The static widgetUrlPrefix is shared by the code that builds
 * the URIs and the code that parses them.
 */
package com.wellaren.mobile.provider;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import com.wellaren.mobile.activity.MainActivity;
import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.data.FeedItem;
import com.wellaren.mobile.data.Widget;
import com.wellaren.mobile.manager.CacheFolder;
import com.wellaren.mobile.util2.LogUtils;

import java.util.ArrayList;
import java.util.List;

import point.cours.R;

public class WidgetProvider extends AppWidgetProvider {
	/**
	 * onReceive compares incoming actions with these strings, so they must match the ones set on
	 * the intents in updateWidget.
	 */
	private static String actionForward = "ACTION_WIDGET_FORWARD";
	private static String actionBackward = "ACTION_WIDGET_BACKWARD";
	private static String actionOpen = "ACTION_WIDGET_OPEN";
	/**
	 * The prefix is built from the package name, and onReceive strips it from a data URI to leave
	 * the trailing id.
	 */
	private static String widgetUrlPrefix;
	
	/**
	 * move is added to the stored position and the result is clamped. The finally block pushes
	 * updateViews for every exit, including the early returns and exceptions.
	 */
	public static void updateWidget(Context context,
			AppWidgetManager appWidgetManager, int appWidgetId, int move) {
		// get current news and index
		RemoteViews updateViews = new RemoteViews(context.getPackageName(),
				R.layout.widget_normal);

		ApplicationContext appContext = ((ApplicationContext) context
				.getApplicationContext());

		// updateWidget can run before onReceive has set the prefix, so it is built here when
		// absent.
		if (widgetUrlPrefix == null) {
			widgetUrlPrefix = "MFRD://" + context.getPackageName()
					+ ".widget/id/";
		}

		try {
			// Setup forward button
			Intent fwdIntent = new Intent(context, WidgetProvider.class);
			fwdIntent.setAction(actionForward);
			// A data URI ending in the widget id makes each widget's intent distinct. Android
			// compares data when matching PendingIntents, so widgets sharing request code 0 still
			// get separate ones.
			fwdIntent.setData(Uri.withAppendedPath(
					Uri.parse(widgetUrlPrefix), String.valueOf(appWidgetId)));
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
					0, fwdIntent, 0);
			updateViews.setOnClickPendingIntent(R.id.widget_normal_btn_forward,
					pendingIntent);

			// Setup back button
			Intent bckIntent = new Intent(context, WidgetProvider.class);
			bckIntent.setAction(actionBackward);
			bckIntent.setData(Uri.withAppendedPath(
					Uri.parse(widgetUrlPrefix), String.valueOf(appWidgetId)));
			pendingIntent = PendingIntent.getBroadcast(context, 0, bckIntent, 0);
			updateViews.setOnClickPendingIntent(R.id.widget_normal_btn_back,
					pendingIntent);

			Feed feed = null;
			List<FeedItem> feedItemList = null;
			Widget widget = null;
			//check feed mode or not
			if(appContext.config.isFeedMode()){
				// A widget with no stored record is drawn empty.
				widget = appContext.dataManager.getWidget(appWidgetId);
				if(widget == null) {
					resetViews(updateViews, context, null);
					return;
				}
				
				feedItemList = appContext.dataManager.getFeedItems(widget.getFeedId().longValue());
				feed=appContext.dataManager.getFeed(widget.getFeedId().longValue());
				// If the feed is missing, the return still passes through finally, which pushes
				// views that carry only the button handlers.
				if (feed == null) return;
				
				Intent openIntent = new Intent(context, WidgetProvider.class);
				openIntent.setAction(actionOpen);
				// Unlike the buttons, this URI ends in the feed id, and onReceive parses it as a
				// feed id for actionOpen.
				openIntent.setData(Uri.withAppendedPath(Uri.parse(widgetUrlPrefix), String.valueOf(widget.getFeedId())));
				pendingIntent = PendingIntent.getBroadcast(context, 0, openIntent, 0);
				updateViews.setOnClickPendingIntent(R.id.widget_normal_image1, pendingIntent);
				updateViews.setOnClickPendingIntent(R.id.widget_normal_image2, pendingIntent);
				updateViews.setOnClickPendingIntent(R.id.widget_normal_image3, pendingIntent);
			} else {
				// Outside feed mode, tapping an image opens MainActivity without a feed id.
				feedItemList = appContext.dataManager.getAllFeedItems();
				Intent mainActivity = new Intent(context, MainActivity.class);
				pendingIntent = PendingIntent.getActivity(context, 0, mainActivity, 0);
				updateViews.setOnClickPendingIntent(R.id.widget_normal_image1, pendingIntent);
				updateViews.setOnClickPendingIntent(R.id.widget_normal_image2, pendingIntent);
				updateViews.setOnClickPendingIntent(R.id.widget_normal_image3, pendingIntent);
			}
			
			// An empty list shows a "0/0" counter with both buttons grayed out.
			if (feedItemList == null || feedItemList.size() == 0) {
				resetViews(updateViews, context, feed);
				return;
			}
			
			// get title of the feed
			if (feed == null) {
				// feed is null here only outside feed mode, so the app name stands in as the
				// source.
				updateViews.setTextViewText(R.id.widget_normal_source_name,
						appContext.getString(R.string.app_name));
			} else if (feed.getTitle() != null && !feed.getTitle().trim().equals("")) {
				updateViews.setTextViewText(R.id.widget_normal_source_name,
						feed.getTitle());
			} else {
				updateViews.setTextViewText(R.id.widget_normal_source_name,
						feed.getLink());
			}
			
			// In feed mode widget is non-null at this point, because a null record returned
			// earlier.
			int pos = 0;
			// Set position
			if (appContext.config.isFeedMode()) {
				// Read from widget
				pos = (int) widget.getPosition().longValue() + move;
			} else {
				pos = appContext.preferences.getPosition() + move;
			}
			
			// Clamp the position to the list bounds
			if (pos < 0)
				pos = 0;
			// Example: stored position 4, move +1, list size 5 gives pos 5, which is clamped to 4,
			// so a forward tap at the end keeps the last item.
			if (pos >= feedItemList.size())
				pos = feedItemList.size() - 1;
			// Store the clamped position
			if (appContext.config.isFeedMode()) {
				// The clamped value is saved, so the next move starts from a valid index.
				widget.setPosition(Long.valueOf(pos));
				appContext.dataManager.saveWidget(widget);
			} else {
				appContext.preferences.setPosition(pos);
			}
			// Show the gray buttons at the ends of the list
			if (pos <= 0) {
				updateViews.setViewVisibility(R.id.widget_normal_btn_back,
						View.GONE);
				updateViews.setViewVisibility(R.id.widget_normal_btn_back_gray,
						View.VISIBLE);
			} else {
				updateViews.setViewVisibility(R.id.widget_normal_btn_back_gray,
						View.GONE);
				updateViews.setViewVisibility(R.id.widget_normal_btn_back,
						View.VISIBLE);
			}
			if (pos >= feedItemList.size() - 1) {
				updateViews.setViewVisibility(
						R.id.widget_normal_btn_forward_gray, View.VISIBLE);
				updateViews.setViewVisibility(R.id.widget_normal_btn_forward,
						View.GONE);
			} else {
				updateViews.setViewVisibility(
						R.id.widget_normal_btn_forward_gray, View.GONE);
				updateViews.setViewVisibility(R.id.widget_normal_btn_forward,
						View.VISIBLE);
			}
			// Set counter value
			updateViews.setTextViewText(R.id.widget_normal_source_count,
					(pos + 1) + "/" + feedItemList.size());
			// After clamping, size is positive and pos is at most size - 1, so the first slot is
			// always filled.
			if (feedItemList.size() > pos) {
				FeedItem item = feedItemList.get(pos);
				updateViews.setTextViewText(R.id.widget_normal_title1,
						item.getTitle());
				// The thumbnail is looked up by its MD5 in thumbnailCache first and then in
				// imageCache. When neither file exists or loading yields null, the pixel drawable
				// fills the slot.
				if (item.getThumbnailMD5() != null) {
					Bitmap bitmap = null;
					CacheFolder cache = appContext.thumbnailCache;
					if (!cache.fileExists(item.getThumbnailMD5())) cache = appContext.imageCache;
					if (cache.fileExists(item.getThumbnailMD5())) bitmap = cache.loadBitmap(item.getThumbnailMD5());
					if (bitmap != null) {
						updateViews.setImageViewBitmap(
								R.id.widget_normal_image1, bitmap);
					} else {
						updateViews.setImageViewResource(
								R.id.widget_normal_image1, R.drawable.pixel);
					}
				} else {
					updateViews.setImageViewResource(R.id.widget_normal_image1,
							R.drawable.pixel);
				}
			} else {
				updateViews.setTextViewText(R.id.widget_normal_title1, "");
				updateViews.setImageViewResource(R.id.widget_normal_image1, R.drawable.pixel);
			}

			// The second and third slots show pos + 1 and pos + 2 when they exist. Example: size 5
			// and pos 4 fill only the first slot and blank the other two.
			if (feedItemList.size() > pos + 1) {
				FeedItem item = feedItemList.get(pos + 1);
				updateViews.setTextViewText(R.id.widget_normal_title2,
						item.getTitle());
				if (item.getThumbnailMD5() != null) {
					Bitmap bitmap = null;
					CacheFolder cache = appContext.thumbnailCache;
					if (!cache.fileExists(item.getThumbnailMD5())) cache = appContext.imageCache;
					if (cache.fileExists(item.getThumbnailMD5())) bitmap = cache.loadBitmap(item.getThumbnailMD5());
					if (bitmap != null) {
						updateViews.setImageViewBitmap(
								R.id.widget_normal_image2, bitmap);
					} else {
						updateViews.setImageViewResource(
								R.id.widget_normal_image2, R.drawable.pixel);
					}
				} else {
					updateViews.setImageViewResource(R.id.widget_normal_image2,
							R.drawable.pixel);
				}
			} else {
				updateViews.setTextViewText(R.id.widget_normal_title2, "");
				updateViews.setImageViewResource(R.id.widget_normal_image2, R.drawable.pixel);
			}

			if (feedItemList.size() > pos + 2) {
				FeedItem item = feedItemList.get(pos + 2);
				updateViews.setTextViewText(R.id.widget_normal_title3,
						item.getTitle());
				if (item.getThumbnailMD5() != null) {
					Bitmap bitmap = null;
					CacheFolder cache = appContext.thumbnailCache;
					if (!cache.fileExists(item.getThumbnailMD5())) cache = appContext.imageCache;
					if (cache.fileExists(item.getThumbnailMD5())) bitmap = cache.loadBitmap(item.getThumbnailMD5());
					if (bitmap != null) {
						updateViews.setImageViewBitmap(
								R.id.widget_normal_image3, bitmap);
					} else {
						updateViews.setImageViewResource(
								R.id.widget_normal_image3, R.drawable.pixel);
					}
				} else {
					updateViews.setImageViewResource(R.id.widget_normal_image3,
							R.drawable.pixel);
				}
			} else {
				updateViews.setTextViewText(R.id.widget_normal_title3, "");
				updateViews.setImageViewResource(R.id.widget_normal_image3, R.drawable.pixel);
			}
		} catch (Exception ex) {
			// The error is logged and not rethrown; the views set so far are still pushed in
			// finally.
			LogUtils.logError(ex);
		} finally {
			appWidgetManager.updateAppWidget(appWidgetId, updateViews);
		}
	}

	/**
	 * Uses the same source-name fallback as updateWidget (app name, then title, then link), clears
	 * all three slots and grays out both buttons.
	 */
	private static void resetViews(RemoteViews updateViews, Context context, Feed feed){
		// get title of the feed
		if (feed == null) {
			updateViews.setTextViewText(R.id.widget_normal_source_name,
					context.getString(R.string.app_name));
		} else if (feed.getTitle() != null && !feed.getTitle().trim().equals("")) {
			updateViews.setTextViewText(R.id.widget_normal_source_name,
					feed.getTitle());
		} else {
			updateViews.setTextViewText(R.id.widget_normal_source_name,
					feed.getLink());
		}

		// Clear all items
		updateViews.setTextViewText(R.id.widget_normal_title1, "");
		updateViews.setImageViewResource(R.id.widget_normal_image1,
				R.drawable.pixel);
		updateViews.setTextViewText(R.id.widget_normal_title2, "");
		updateViews.setImageViewResource(R.id.widget_normal_image2,
				R.drawable.pixel);
		updateViews.setTextViewText(R.id.widget_normal_title3, "");
		updateViews.setImageViewResource(R.id.widget_normal_image3,
				R.drawable.pixel);
		// Set counter value
		updateViews.setTextViewText(R.id.widget_normal_source_count, "0/0");
		updateViews.setViewVisibility(R.id.widget_normal_btn_back, View.GONE);
		updateViews.setViewVisibility(R.id.widget_normal_btn_back_gray,
				View.VISIBLE);
		updateViews.setViewVisibility(R.id.widget_normal_btn_forward,
				View.GONE);
		updateViews.setViewVisibility(R.id.widget_normal_btn_forward_gray,
				View.VISIBLE);
	}
	
	/**
	 * The int widget ids are widened to a List of Long for deleteWidgets.
	 */
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		try {
			ApplicationContext appContext = (ApplicationContext) context
					.getApplicationContext();
			List<Long> widgetIds = new ArrayList<Long>();
			for (int appWidgetId : appWidgetIds) {
				long widgetId = appWidgetId;
				widgetIds.add(widgetId);
			}
			appContext.dataManager.deleteWidgets(widgetIds);
		} catch (Exception ex) {
			LogUtils.logError(ex);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// The prefix is rebuilt on every broadcast, before any id is parsed from a data URI.
			widgetUrlPrefix = "MFRD://" + context.getPackageName()
					+ ".widget/id/";

			if (intent.getAction().equals(actionBackward)) {
				int appWidgetId = 0;
				try {
					// Stripping the prefix leaves only the widget id; a URI that fails to parse is
					// logged and the broadcast is dropped.
					appWidgetId = Integer.parseInt(intent
							.getData().toString().replace(widgetUrlPrefix, ""));
				} catch (Exception e) {
					LogUtils.logError(e);
					return;
				}
				AppWidgetManager appWidgetManager = AppWidgetManager
						.getInstance(context);

				updateWidget(context, appWidgetManager, appWidgetId, -1);
								
			} else if (intent.getAction().equals(actionForward)) {
				int appWidgetId = 0;
				try {
					appWidgetId = Integer.parseInt(intent
							.getData().toString().replace(widgetUrlPrefix, ""));
				} catch (Exception e) {
					LogUtils.logError(e);
					return;
				}

				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
				updateWidget(context, appWidgetManager, appWidgetId, 1);
			} else if (intent.getAction().equals(actionOpen)) {
				try {
					// The feed id is passed to MainActivity as "feed_id". FLAG_ACTIVITY_NEW_TASK
					// is needed because the activity is started from a receiver context rather
					// than an activity.
					long feedid = Long.parseLong(intent
							.getData().toString().replace(widgetUrlPrefix, ""));
					//start MainActivity
					Intent mainActivity = new Intent(context, MainActivity.class);
					mainActivity.putExtra("feed_id", feedid);
					mainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(mainActivity);
				} catch (Exception e) {
					// Failures to open the feed are ignored
				}
			} else {
				// Other actions go to AppWidgetProvider, which dispatches system widget broadcasts
				// to onUpdate and onDeleted.
				super.onReceive(context, intent);
			}
		} catch (Exception ex) {
			LogUtils.logError(ex);
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		try {
			for (int appWidgetId : appWidgetIds) {
				// A move of 0 redraws at the stored position, clamped again against the current
				// list size.
				updateWidget(context, appWidgetManager, appWidgetId, 0);
			}
		} catch (Exception ex) {
			LogUtils.logError(ex);
		}
	}
}
