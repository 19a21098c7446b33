/*
 * Loads an OPML subscription list from a local file or an HTTP address, parses it into feed edit
 * requests and shows them in the activity's list. onPreExecute disables the open button and
 * reports the task as started. loadOpml fills parsedOpml and ticks the entries whose address
 * matches an existing feed. onPostExecute builds an OpmlAdapter from parsedOpml and re-enables the
 * button. parsedOpml is the only state carried from the background step to the post step.
 */
package com.wellaren.mobile.activity;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.wellaren.mobile.adapter.OpmlAdapter;
import com.wellaren.mobile.data.FeedEditRequest;
import com.wellaren.mobile.http.HttpRequest;
import com.wellaren.mobile.http.HttpResponse;
import com.wellaren.mobile.data.OpmlParseResult;
import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.manager.ResponseHelper;
import com.wellaren.mobile.opml.OpmlParser;
import com.wellaren.mobile.util.BackgroundTask;
import com.wellaren.mobile.util2.IoUtils;
import com.wellaren.mobile.util2.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import point.cours.R;

final class ManageSourceOpmlLoadTask extends BackgroundTask {

    private ManageSourceOpmlActivity activity;
    /**
     * Stays null when the file is not found, the address is malformed, the response is not
     * successful or parsing fails. In those cases getRequests in onPostExecute throws, which lands
     * in its catch and shows the error message and the empty view.
     */
    private OpmlParseResult parsedOpml;
    private String url;

    public ManageSourceOpmlLoadTask(
            ManageSourceOpmlActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return loadOpml();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        this.activity.openButton.setEnabled(false);
        ManageSourceOpmlActivity.taskStarted(this.activity);
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        try {
            this.activity.adapter = new OpmlAdapter(this.activity, this.parsedOpml.getRequests());
            this.activity.listView.setAdapter(this.activity.adapter);
            this.activity.listView.setVisibility(View.VISIBLE);
            this.activity.emptyView.setVisibility(View.GONE);
        } catch (Exception ex) {
            Toast.makeText(this.activity, R.string.standard_error_message,
                    Toast.LENGTH_LONG).show();
            this.activity.listView.setVisibility(View.GONE);
            this.activity.emptyView.setVisibility(View.VISIBLE);
            LogUtils.logError(ex);
        }
        ManageSourceOpmlActivity.taskFinished(this.activity);
        this.activity.openButton.setEnabled(true);
    }

    private Void loadOpml() {
        InputStream stream = null;
        try {
            // Anything not starting with "http" is treated as a file path; "https" addresses also
            // pass this test and go to the network branch. A value such as "/sdcard/subs.opml"
            // that names an existing file is opened directly.
            if (!this.url.startsWith("http")) {
                File file = new File(this.url);
                // Not a usable path: look for a file of that name on external storage
                if (!file.exists() || !file.isFile()) {
                    List<File> files = new ArrayList<File>();
                    File dir = new File(Environment.getExternalStorageDirectory()
                            .getAbsolutePath());
                    if (dir.isDirectory()) {
                        // If the search finds several matches, only the first in the list is used.
                        // With no match, file keeps the original path, fails the checks below, and
                        // nothing is parsed.
                        IoUtils.findFiles(dir, this.url, files);
                        if (files.size() > 0) {
                            file = files.get(0);
                        }
                    }
                }
                if (file != null && file.exists() && file.isFile()) {
                    stream = new FileInputStream(file);
                    this.parsedOpml = new OpmlParser(this.activity.appContext).parse(stream);
                }
            } else {
                HttpResponse response = null;
                try {
                    // Throws on a malformed address
                    new URL(this.url);
                    // A MalformedURLException from the check above is caught by the inner catch,
                    // so no request is sent and parsedOpml stays null.
                    HttpRequest request = new HttpRequest();
                    request.setUrl(this.url);
                    response = this.activity.appContext.httpClient.execute(request);
                    if (ResponseHelper.isSuccessful(response)) {
                        this.parsedOpml = new OpmlParser(this.activity.appContext).parse(
                                response.content);
                    }
                } catch (Exception ex) {
                    LogUtils.logError(ex);
                } finally {
                	// Releases the network response whether or not parsing succeeded; the file
                	// stream is closed separately in the outer finally.
                	ResponseHelper.release(response);
                }
            }
            // Mark the entries that are already subscribed
            if (this.parsedOpml != null && this.parsedOpml.getRequests() != null) {
                List<Feed> feeds = this.activity.appContext.dataManager.getFeeds();
                for (Feed feed : feeds) {
                    // For each stored feed, only the first request with an equal address is
                    // ticked, so a repeated entry later in the OPML stays unchecked.
                    for (FeedEditRequest r : this.parsedOpml.getRequests()) {
                        if (r.getUrl().equals(feed.getLink())) {
                            r.setChecked(true);
                            break;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            LogUtils.logError(ex);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    LogUtils.logError(e);
                }
            }
        }
        return null;
    }
}
