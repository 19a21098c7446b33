/*
 * Loads the account's reader subscriptions and shows them in the import screen's list, marking
 * those whose link matches a stored feed. doInBackground signs in, fetches the subscriptions into
 * the activity's sources field and flags the matches. onPostExecute then binds that list to a new
 * adapter, or shows the empty view when the list is null or empty. Both steps share the activity's
 * sources, adapter, listView and emptyView fields, and taskStarted and taskFinished bracket the
 * run.
 */
package com.wellaren.mobile.activity;

import android.view.View;
import android.widget.Toast;

import com.wellaren.mobile.adapter.GoogleReaderSourceAdapter;
import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.reader.ReaderSubscription;
import com.wellaren.mobile.util.BackgroundTask;
import com.wellaren.mobile.util2.LogUtils;

import java.util.Iterator;
import java.util.List;

import point.cours.R;

final class GoogleReaderLoadTask extends BackgroundTask {
	private ManageSourceGoogleReaderActivity activity;
	/**
	 * Account name passed to the reader manager's authenticate call.
	 */
	private String accountName;
	
	public GoogleReaderLoadTask(ManageSourceGoogleReaderActivity activity, String accountName) {
        this.activity = activity;
        this.accountName = accountName;
    }
	
    private Void markSubscribedInBackground() {
        try {
            // When authentication fails, sources is not reassigned and keeps whatever value it
            // held before the task ran.
            if (activity.appContext.readerManager.authenticate(activity, accountName)) {
                activity.sources = activity.appContext.readerManager.getSubscriptions();
            }

            if (activity.sources != null) {
                List<Feed> feeds = activity.appContext.dataManager.getFeeds();
                // For each stored feed, only the first subscription with an equal link is marked.
                // The equals check is exact and case-sensitive, so a link that differs only by a
                // trailing slash stays unmarked.
                for (Feed feed : feeds) {
                    Iterator<ReaderSubscription> iterator = activity.sources.iterator();
                    while(iterator.hasNext()) {
                        ReaderSubscription source = iterator.next();
                        if (source.getLink().equals(feed.getLink())) {
                            source.setSubscribed(true);
                            break;
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            LogUtils.logError(e);
        }
        return null;
    }
    
    @Override
    protected final Object doInBackground(Object[] nothing) {
        return markSubscribedInBackground();
    }
    
    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        ManageSourceGoogleReaderActivity.taskStarted(activity);
    }
    
    @Override
    protected final void onPostExecute(Object nothing) {
        super.onPostExecute(nothing);
        // Example: a signed-in account with no subscriptions gives an empty, non-null list, which
        // lands in the else branch and shows the empty view without a toast.
        if (activity.sources != null && activity.sources.size() > 0) {
        	try {
                activity.adapter = new GoogleReaderSourceAdapter(activity, activity.sources);
                activity.listView.setAdapter(activity.adapter);
                activity.listView.setVisibility(View.VISIBLE);
                activity.emptyView.setVisibility(View.GONE);
            }
        	catch (Exception e) {
        		Toast.makeText(activity, R.string.standard_error_message, Toast.LENGTH_LONG).show();
        		activity.listView.setVisibility(View.GONE);
        		activity.emptyView.setVisibility(View.VISIBLE);
                LogUtils.logError(e);
            }
        }
        else {
            // not signed in, or the list refused
            if (activity.sources == null) {
                Toast.makeText(activity, R.string.standard_error_message, Toast.LENGTH_LONG).show();
            }
            activity.listView.setVisibility(View.GONE);
            activity.emptyView.setVisibility(View.VISIBLE);
        }
        ManageSourceGoogleReaderActivity.taskFinished(activity);
    }
}
