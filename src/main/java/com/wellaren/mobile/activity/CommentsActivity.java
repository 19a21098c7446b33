/*
 * Shows the comments for one feed URL passed in the launching intent under the key "feedurl",
 * loading them through a background task started at the end of onCreate. onTaskStarted and
 * onTaskFinished share the pendingTasks counter that drives the title-bar progress spinner. The
 * options menu offers to add the URL as a source through ManageSourceUrlActivity, and the theme is
 * reapplied on resume and on configuration changes.
 */
package com.wellaren.mobile.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaren.mobile.adapter.CommentAdapter;
import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.manager.ThemeHelper;
import com.wellaren.mobile.util2.LogUtils;

import java.net.URL;

import point.cours.R;

public class CommentsActivity extends ListActivity
{
        CommentAdapter adapter;
        URL feedUrl;
        Feed feed;
        /**
         * Count of running tasks; the indeterminate progress indicator stays visible while it is
         * above zero.
         */
        int pendingTasks = 0;
        ApplicationContext appContext;

        // Hides the progress indicator once no task is running any more
        void onTaskFinished()
        {
                pendingTasks--;
                if (pendingTasks <= 0)
                {
                        setProgressBarIndeterminateVisibility(false);
                        // Clamped so an extra finish call cannot leave the count negative; e.g. at
                        // 0 a finish makes it -1, hides the spinner and resets it to 0.
                        pendingTasks = 0;
                }
        }

        void onTaskStarted()
        {
                pendingTasks++;
                setProgressBarIndeterminateVisibility(true);
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig)
        {
                super.onConfigurationChanged(newConfig);
                ThemeHelper.applyTheme(this);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
                this.appContext = (ApplicationContext) this.getApplication();

                super.onCreate(savedInstanceState);
                // Window features must be requested before setContentView adds content, so this
                // call comes ahead of it.
                requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
                TextView titleView = (TextView) findViewById(android.R.id.title);
                // The title view can be absent for some window decorations; when present it is set
                // to scroll once as a marquee, which needs it to hold focus.
                if (titleView != null)
                {
                        titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        titleView.setMarqueeRepeatLimit(1);
                        titleView.setFocusable(true);
                        titleView.setFocusableInTouchMode(true);
                        titleView.requestFocus();
                }

                setContentView(R.layout.comments);

                try
                {
                        Bundle extras = getIntent().getExtras();
                        if (extras != null)
                        {
                                if (extras.containsKey("feedurl"))
                                {
                                        // A malformed URL throws here and lands in the catch,
                                        // which shows an error, closes the screen and returns
                                        // before any task starts.
                                        feedUrl = new URL(extras.getString("feedurl"));
                                } else
                                {
                                        finish();
                                }
                        }
                } catch (Exception e)
                {
                        LogUtils.logError(e);
                        Toast.makeText(this, this.getString(R.string.standard_error_message), Toast.LENGTH_LONG).show();
                        finish();
                        return;
                }

                CommentsLoadTask task = new CommentsLoadTask(this);
                task.execute();
        }

        @Override
        public boolean onCreateOptionsMenu(Menu menu)
        {
                MenuInflater inflater = getMenuInflater();
                inflater.inflate(R.menu.comment_option_menu, menu);
                return true;
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item)
        {
                try
                {
                        if (item.getItemId() == R.id.comment_option_menu_addasfeed)
                        {
                                Intent intent = new Intent(this, ManageSourceUrlActivity.class);
                                intent.putExtra("feedurl", feedUrl.toString());
                                // Request code 9 identifies this launch; a null feedUrl fails
                                // inside the try and is only logged.
                                startActivityForResult(intent, 9);
                        }
                } catch (Exception e)
                {
                        LogUtils.logError(e);
                }
                // Every item is reported as handled, including ones not matched above.
                return true;
        }

        @Override
        protected void onResume()
        {
                ThemeHelper.applyTheme(this);
                super.onResume();
        }
}
