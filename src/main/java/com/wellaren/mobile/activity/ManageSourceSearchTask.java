/*
 * Queries a feed-finder web service for a keyword, turns the JSON reply into ItemInfo entries and
 * shows them in the search activity's list. onPreExecute disables the search button and reports
 * the request as started. searchFeeds fills results and flags the entries that match subscribed
 * feeds. onPostExecute wraps results in a SearchSourceAdapter and re-enables the button. results
 * is created in the constructor, so when the request or parsing fails the adapter gets an empty or
 * partly filled list rather than null.
 */
package com.wellaren.mobile.activity;

import android.view.View;
import android.widget.Toast;

import com.wellaren.mobile.http.HttpRequest;
import com.wellaren.mobile.http.HttpResponse;
import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.adapter.SearchSourceAdapter;
import com.wellaren.mobile.manager.ResponseHelper;
import com.wellaren.mobile.model.ItemInfo;
import com.wellaren.mobile.util.BackgroundTask;
import com.wellaren.mobile.util2.IoUtils;
import com.wellaren.mobile.util2.LogUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import point.cours.R;

final class ManageSourceSearchTask extends BackgroundTask {

    private ManageSourceSearchActivity activity;
    /**
     * Raw list holding ItemInfo objects. It is filled only in searchFeeds and read in
     * onPostExecute.
     */
    private List results;
    private String keyword;

    public ManageSourceSearchTask(
            ManageSourceSearchActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
        this.results = new ArrayList();
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return searchFeeds();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        this.activity.searchButton.setEnabled(false);
        ManageSourceSearchActivity.onRequestStarted(this.activity);
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        try {
            this.activity.listAdapter = new SearchSourceAdapter(this.activity, this.results);
            this.activity.resultsList.setAdapter(this.activity.listAdapter);
            this.activity.resultsList.setVisibility(View.VISIBLE);
            this.activity.emptyView.setVisibility(View.GONE);
        } catch (Exception ex) {
            Toast.makeText(this.activity, R.string.standard_error_message,
                    Toast.LENGTH_LONG).show();
            this.activity.resultsList.setVisibility(View.GONE);
            this.activity.emptyView.setVisibility(View.VISIBLE);
            LogUtils.logError(ex);
        }
        ManageSourceSearchActivity.onRequestFinished(this.activity);
        this.activity.searchButton.setEnabled(true);
    }

    private Void searchFeeds() {
        HttpResponse response = null;
        try {
            // URLEncoder turns spaces into '+'. The keyword "tech news" therefore appends
            // "?q=tech+news&output=json&num=50&start=0" to the finder address from preferences.
            String encodedKeyword = URLEncoder.encode(this.keyword);
            String url = this.activity.appContext.preferences.getFeedFinderUrl() + "?q=" + encodedKeyword
                    + "&output=json&num=50&start=0";
            HttpRequest request = new HttpRequest();
            request.setUrl(url);
            response = this.activity.appContext.httpClient.execute(request);
            if (ResponseHelper.isSuccessful(response)) {
                StringBuilder builder = IoUtils.readStreamToString(response.content, "UTF-8");
                ResponseHelper.release(response);

                if (builder != null) {
                    String jsonData = builder.toString();
                    JSONObject json = new JSONObject(jsonData);
                    // A missing "items" array, title or content field throws JSONException into
                    // the outer catch. Entries parsed before the failure stay in results, but the
                    // subscribed check below is skipped.
                    JSONArray items = json.getJSONArray("items");
                    for (int i = 0; i < items.length(); i++) {
                        ItemInfo info = new ItemInfo();
                        info.title = items.getJSONObject(i).getString("title");
                        JSONArray feed = items.getJSONObject(i).getJSONArray("feed");
                        if (feed != null && feed.length() > 0) {
                            // Only the first link of the "feed" array is kept as the address; with
                            // an empty array, url is not assigned here.
                            info.url = feed.getJSONObject(0).getString("href");
                        }
                        info.favicon = items.getJSONObject(i).getJSONObject("content")
                                .getString("content");

                        this.results.add(info);
                    }
                }
            }

            // Flag the results that are already subscribed
            List<Feed> feeds = this.activity.appContext.dataManager.getFeeds();
            for (Feed feed : feeds) {
                for (Object result : this.results) {
                    ItemInfo info = (ItemInfo) result;
                    // For each subscribed feed, only the first result with the same address is
                    // flagged, so repeated addresses later in the reply stay unmarked.
                    if (feed.getLink().equals(info.url)) {
                        info.subscribed = true;
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            LogUtils.logError(ex);
        } finally {
        	ResponseHelper.release(response);
        }

        return null;
    }
}
