/*
 * Refreshes one stored feed on a worker thread. It picks a parser from the feed's recorded type,
 * or tries RSS, then Atom, then RDF when the type is unknown. A changed result goes back to the
 * UpdateManager owner, which saves it, caches its files and refreshes the feed. The task shares
 * the owner's cancelled flag, failCount, doneCount, totalCount and optional notifier with other
 * tasks, and reports progress after each attempt.
 */
package com.wellaren.mobile.manager;

import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.feed.AtomFeedParser;
import com.wellaren.mobile.feed.FeedParseResult;
import com.wellaren.mobile.feed.RssFeedParser;
import com.wellaren.mobile.feed.ParseStatus;
import com.wellaren.mobile.feed.RdfFeedParser;
import com.wellaren.mobile.util2.LogUtils;
import com.wellaren.mobile.util2.StringUtils;

import point.cours.R;

final class FeedUpdateTask
  implements Runnable
{
  private final Feed feed;
  private ApplicationContext appContext;
  private UpdateManager owner;
  
  FeedUpdateTask(UpdateManager owner, ApplicationContext appContext, Feed feed)
  {
    this.owner = owner;
    this.appContext = appContext;
    this.feed = feed;
  }
  
  @Override
  public final void run()
  {
    // A cancelled run does nothing at all, and does not even count itself as done.
    if (!owner.cancelled) {
      try
      {
        FeedParseResult result = null;
        if (feed.getFeedType() == Feed.FeedTypeEnum.RSS) {
            RssFeedParser rssParser = new RssFeedParser(appContext);
            result = rssParser.parse(feed);
        }
        else if (feed.getFeedType() == Feed.FeedTypeEnum.ATOM) {
            AtomFeedParser atomParser = new AtomFeedParser(appContext);
            result = atomParser.parse(feed);
        }
        else if (feed.getFeedType() == Feed.FeedTypeEnum.RDF) {
            RdfFeedParser rdfParser = new RdfFeedParser(appContext);
            result = rdfParser.parse(feed);
        }
        else {
            // Unknown type: try rss first
            RssFeedParser rssParser = new RssFeedParser(appContext);
            result = rssParser.parse(feed);
            // A successful probe stamps the detected type on the parsed feed, so the saved feed
            // carries it.
            if (result != null && result.getStatus() == ParseStatus.Success) {
                result.getFeed().setFeedType(Feed.FeedTypeEnum.RSS);
            }
            // Not rss. parse as atom
            if (result == null || result.getStatus() == ParseStatus.Failed) {
                AtomFeedParser atomParser = new AtomFeedParser(appContext);
                result = atomParser.parse(feed);
                if (result != null && result.getStatus() == ParseStatus.Success) {
                    result.getFeed().setFeedType(Feed.FeedTypeEnum.ATOM);
                }
            }
                
            // Not rss or atom. parse as rdf
            if (result == null || result.getStatus() == ParseStatus.Failed) {
                RdfFeedParser rdfParser = new RdfFeedParser(appContext);
                result = rdfParser.parse(feed);
                if (result != null && result.getStatus() == ParseStatus.Success) {
                    result.getFeed().setFeedType(Feed.FeedTypeEnum.RDF);
                }
            }
        }
                        
        // A null result, a failure, or a feed without an item list counts as one failure, and
        // nothing is saved.
        if (result == null
                || result.getStatus() == ParseStatus.Failed
                || result.getFeed() == null
                || result.getFeed().getFeedItems() == null) {
                        
            this.owner.failCount++;
        }
        else if (result.getStatus() != ParseStatus.NoChange) {
                    
            Feed feed = result.getFeed();
            feed.setFeedId(this.feed.getFeedId());
            // saveFeed's boolean decides whether refreshFeed runs, while file caches are saved in
            // either case.
            boolean isNewItem = this.owner.saveFeed(feed);
             
            this.owner.saveFileCaches(feed);
          
            if (isNewItem) {
                this.owner.refreshFeed(this.feed.getFeedId());
            }
                    
        }
    }
    catch (Exception ex) {
                    
        this.owner.failCount++;
        LogUtils.logError(ex);
    }
    catch (OutOfMemoryError ex) {
                    
        // OutOfMemoryError is not an Exception, so it needs its own catch. Both cases count as a
        // failure and are logged.
        this.owner.failCount++;
        LogUtils.logError(ex);
    }
    finally {
                    
        // This runs for success, no change and failure alike, so each uncancelled task counts
        // exactly once.
        this.owner.doneCount.incrementAndGet();
                    
        if (this.owner.notifier != null)
        {
            // The progress text reads, for example, feed (3/12) plus the percent of 3/12f = 0.25
            // from formatPercent. The float cast stops the ratio from truncating to 0.
            this.owner.notifier.update(this.owner.doneCount.get(), this.appContext
                                .getString(R.string.feed)
                        + " ("
                        + this.owner.doneCount.get()
                        + "/"
                        + this.owner.totalCount.get()
                        + ") "
                        + StringUtils.formatPercent(this.owner.doneCount.get()
                                / (float) this.owner.totalCount.get()));
        }
    }
                
    }
    }
}
