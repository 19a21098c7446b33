/*
 * Loads a comments feed in the background and shows it in CommentsActivity. The worker step builds
 * a Feed from the activity's feedUrl and tries the RSS, Atom and RDF parsers in turn, storing the
 * result in the activity's feed field. onPostExecute then reads that shared field on the UI
 * thread. It fills the list with a CommentAdapter, or closes the activity with an error toast when
 * the field is null.
 */
package com.wellaren.mobile.activity;

import android.widget.Toast;

import com.wellaren.mobile.adapter.CommentAdapter;
import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.data.Feed.FeedTypeEnum;
import com.wellaren.mobile.feed.AtomFeedParser;
import com.wellaren.mobile.feed.FeedParseResult;
import com.wellaren.mobile.feed.RssFeedParser;
import com.wellaren.mobile.feed.ParseStatus;
import com.wellaren.mobile.feed.RdfFeedParser;
import com.wellaren.mobile.util.BackgroundTask;
import com.wellaren.mobile.util2.LogUtils;

import point.cours.R;

final class CommentsLoadTask extends BackgroundTask
{
    private CommentsActivity commentsActivity;

    CommentsLoadTask(CommentsActivity commentsActivity) {
        this.commentsActivity = commentsActivity;
    }

    private Void fetchFeed() {

        try {
        	// Each parser receives this fresh Feed, which holds only the link. The field is
        	// replaced by the parsed feed on success, or set to null on failure.
        	commentsActivity.feed = new Feed();
            commentsActivity.feed.setLink(commentsActivity.feedUrl.toString());

            FeedParseResult parseResult = null;
            RssFeedParser rssParser = new RssFeedParser(commentsActivity.appContext);

            parseResult = rssParser.parse(commentsActivity.feed);
            if (parseResult != null && parseResult.getStatus() == ParseStatus.Success) {
                parseResult.getFeed().setFeedType(FeedTypeEnum.RSS);
            }

            // Atom is tried only when RSS returned null or a Failed status; any other status keeps
            // the RSS result.
            if (parseResult == null || parseResult.getStatus() == ParseStatus.Failed) {
                parseResult = new AtomFeedParser(commentsActivity.appContext).parse(commentsActivity.feed);
                if (parseResult != null && parseResult.getStatus() == ParseStatus.Success) {
                    parseResult.getFeed().setFeedType(FeedTypeEnum.ATOM);
                }
            }

            // RDF is the last fallback and follows the same rule, so a Success from an earlier
            // parser skips it.
            if (parseResult == null || parseResult.getStatus() == ParseStatus.Failed) {
                parseResult = new RdfFeedParser(commentsActivity.appContext).parse(commentsActivity.feed);
                if (parseResult != null && parseResult.getStatus() == ParseStatus.Success) {
                    parseResult.getFeed().setFeedType(FeedTypeEnum.RDF);
                }
            }

            // A null feed is the failure signal for onPostExecute. A parse that produced no item
            // list also counts as failure, even though a parser returned a result.
            if (parseResult == null || parseResult.getFeed() == null || parseResult.getFeed().getFeedItems() == null) {
            	commentsActivity.feed = null;
                return null;
            }                          

            commentsActivity.feed = parseResult.getFeed();
        }
        catch (Exception ex) {
            LogUtils.logError(ex);
            commentsActivity.feed = null;
        }

        // Every path returns null; the outcome reaches the UI thread only through
        // commentsActivity.feed.
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        return fetchFeed();
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        commentsActivity.onTaskStarted();
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        // A null feed means fetching or parsing failed, so the screen closes and an error toast is
        // shown instead of an empty list.
        if (commentsActivity.feed == null) {
        	commentsActivity.finish();
            Toast.makeText(commentsActivity,
                    commentsActivity.getString(R.string.standard_error_message),
                    Toast.LENGTH_LONG).show();
            return;
        }

        try {
            if (commentsActivity.feed.getTitle()!= null)
            	commentsActivity.setTitle(commentsActivity.feed.getTitle());

            commentsActivity.adapter = new CommentAdapter(commentsActivity, commentsActivity.feed.getFeedItems());
            commentsActivity.setListAdapter(commentsActivity.adapter);
            commentsActivity.onTaskFinished();                
        }
        catch (Exception ex) {
            LogUtils.logError(ex);
            // Any failure while binding the list also ends the activity, after the error toast.
            Toast.makeText(commentsActivity,
                    commentsActivity.getString(R.string.standard_error_message),
                    Toast.LENGTH_LONG).show();
            commentsActivity.finish();
        }
    }
};
