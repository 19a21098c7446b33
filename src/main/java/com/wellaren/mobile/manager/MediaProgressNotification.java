/*
 * Shows an ongoing status-bar notification for media playback, posted as soon as the object is
 * built and rewritten by update. The object is itself the Notification handed to
 * NotificationManager. Each update therefore replaces its contentView and posts again under the
 * fixed id 2, which replaces what is on screen. Tapping it opens PlayListActivity. Errors while
 * posting, updating or cancelling are swallowed silently, so a failure leaves the notification
 * missing or stale.
 */
package com.wellaren.mobile.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.wellaren.mobile.activity.PlayListActivity;

import point.cours.R;

public class MediaProgressNotification extends Notification {

	private NotificationManager notificationManager;
	private int notificationId;
	private Context context;
	private String title;
	private int index;
	private int progress = 0;

	public MediaProgressNotification(Context context, int index) {
		this.context = context;
		// Because the id is fixed, two instances share one on-screen notification, and cancel on
		// either removes it.
		this.notificationId = 2;
		this.index = index;
		this.title = null;

		try {
			this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			this.icon = R.drawable.ic_music_play;
			// FLAG_ONGOING_EVENT stops the user from dismissing it, so cancel must be called to
			// take it down.
			this.flags |= Notification.FLAG_ONGOING_EVENT;
			Intent notificationIntent = new Intent(context, PlayListActivity.class);
			notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			notificationIntent.setAction(Intent.ACTION_MAIN);

			this.contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
			this.contentView = new RemoteViews(context.getPackageName(), R.layout.media_notification);
			this.contentView.setImageViewResource(R.id.media_notification_image, R.drawable.ic_music_play_small);

			notificationManager.notify(this.notificationId, this);
		} catch (Exception ex) {
		}
	}

	public final int getNotificationId() {
		return this.notificationId;
	}

	public final void update(int progress, String message) {
		this.progress = progress;
		try {
			// A new RemoteViews is built on every update rather than the old one being edited, so
			// the image has to be set again each time.
			this.contentView = new RemoteViews(context.getPackageName(), R.layout.media_notification);
			this.contentView.setImageViewResource(R.id.media_notification_image, R.drawable.ic_music_play_small);
			this.icon = R.drawable.ic_music_play;

			// With a title of "Show" and a message of "50%", the text reads "Show: 50%"; with a
			// null title it is just "50%".
			if (this.title != null) {
				this.contentView.setTextViewText(R.id.media_notification_text, this.title + ": " + message);
			} else {
				this.contentView.setTextViewText(R.id.media_notification_text, message);
			}

			notificationManager.notify(this.notificationId, this);
		} catch (Exception ex) {
		}
	}

	public final void cancel() {
		try {
			// If the constructor failed before notificationManager was set, this throws, and the
			// exception is swallowed.
			notificationManager.cancel(this.notificationId);
		} catch (Exception ex) {
		}
	}
}
