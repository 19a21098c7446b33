/*
 * Shows an ongoing status-bar notification with a progress bar. It is posted at construction with
 * progress 0 out of max, then posted again by update with new text and progress. As with the media
 * notification, the object is the Notification itself and always posts under the fixed id 4303274,
 * so each post replaces the previous one. Tapping it opens MainActivity. Failures while posting,
 * updating or cancelling are logged and otherwise ignored.
 */
package com.wellaren.mobile.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.wellaren.mobile.activity.MainActivity;
import com.wellaren.mobile.util2.LogUtils;

import point.cours.R;

public class UpdateProgressNotification extends Notification {

	private NotificationManager notificationManager;
	private int notificationId;
	private Context context;
	private String title;
	private int max;
	private int progress = 0;

	public UpdateProgressNotification(Context context, int max, String title) {
		this.context = context;
		// This id differs from the media notification's id 2, so both can be shown at once, but
		// any two instances of this class share one notification.
		this.notificationId = 4303274;
		// max is set only here, so update can change the progress and text but never the bar's
		// maximum.
		this.max = max;
		this.title = title;

		try {
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			this.icon = android.R.drawable.stat_sys_download;
			this.flags |= Notification.FLAG_ONGOING_EVENT;
			Intent notificationIntent = new Intent(context, MainActivity.class);
			notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			notificationIntent.setAction(Intent.ACTION_MAIN);

			this.contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
			this.contentView = new RemoteViews(context.getPackageName(), R.layout.progress_notification);
			this.contentView.setImageViewResource(R.id.servicenotification_image, android.R.drawable.stat_sys_download);
			// The bar is determinate and shows progress out of max; for example, 30 with max 120
			// fills a quarter. No text is set until the first update.
			this.contentView.setProgressBar(R.id.servicenotification_bar, max, this.progress, false);
			notificationManager.notify(this.notificationId, this);
		} catch (Exception ex) {
			LogUtils.logError(ex);
		}
	}

	public final void cancel() {
		try {
			// This throws and is logged if the constructor never obtained the manager.
			notificationManager.cancel(this.notificationId);
		} catch (Exception ex) {
			LogUtils.logError(ex);
		}
	}

	public final void update(int progress, String message) {
		this.progress = progress;
		try {
			this.icon = android.R.drawable.stat_sys_download;
			// The RemoteViews is rebuilt each time, so the icon, image, text and progress bar all
			// have to be set again before posting.
			this.contentView = new RemoteViews(context.getPackageName(), R.layout.progress_notification);
			this.contentView.setImageViewResource(R.id.servicenotification_image, android.R.drawable.stat_sys_download);
			// A title of "Sync" with the message "3 of 10" shows "Sync: 3 of 10"; with a null
			// title only the message appears.
			if (this.title != null) {
				this.contentView.setTextViewText(R.id.servicenotification_text, this.title + ": " + message);
			} else {
				this.contentView.setTextViewText(R.id.servicenotification_text, message);
			}
			// Progress is not clamped, so values above max or below 0 go straight to the progress
			// bar.
			this.contentView.setProgressBar(R.id.servicenotification_bar, max, this.progress, false);

			notificationManager.notify(this.notificationId, this);
		} catch (Exception ex) {
			LogUtils.logError(ex);
		}
	}

	public final int getNotificationId() {
		return this.notificationId;
	}
}
