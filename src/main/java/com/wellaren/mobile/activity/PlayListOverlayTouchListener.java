/*
 * Handles touches on the playlist overlay, passing each event first to the playlist helper's
 * gesture detector. On a finger lift the detector does not consume while shouldRefresh is set, the
 * listener clears the flag. It then seeks playback to lastPosition if the player is playing and
 * fades out the overlay text.
 */
package com.wellaren.mobile.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import point.cours.R;

final class PlayListOverlayTouchListener implements View.OnTouchListener {
    private PlayListActivity activity;

    PlayListOverlayTouchListener(PlayListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean handled = this.activity.playlistHelper.getGestureDetector().onTouchEvent(event);
        if (!handled && event.getAction() == MotionEvent.ACTION_UP
                && this.activity.shouldRefresh) {
            this.activity.shouldRefresh = false;
            // The seek happens only while the player is playing, and only then is lastPosition
            // reset to 0; otherwise the stored position is kept.
            if (this.activity.appContext.player.isPlaying()) {
                this.activity.appContext.player
                        .play(this.activity.lastPosition);
                this.activity.lastPosition = 0;
            }

            TextView overlayText = (TextView) this.activity
                    .findViewById(R.id.playlist_overlay_text);
            if (overlayText.getVisibility() == View.VISIBLE) {
                overlayText.startAnimation(AnimationUtils.loadAnimation(
                        this.activity.appContext, R.anim.fade_out_fast));
                overlayText.setVisibility(View.GONE);
            }
        }
        // Returning the detector's result lets events it did not consume go on to the view's own
        // touch handling.
        return handled;
    }
}
