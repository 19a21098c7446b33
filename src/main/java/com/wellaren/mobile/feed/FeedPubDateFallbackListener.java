/*
 * When its element ends, sets the feed's publish date text only if none is set yet, so whichever
 * date element ends first keeps the value.
 */
package com.wellaren.mobile.feed;

import android.sax.EndTextElementListener;

final class FeedPubDateFallbackListener implements EndTextElementListener {
	
    private RssFeedParser parent;
    
    FeedPubDateFallbackListener(RssFeedParser parent) {
         this.parent = parent;
    }
    @Override
    public void end(String body) {
    	if (parent.feed.getPubDateString() == null) {
    		parent.feed.setPubDateString(body);
		}
    }
}
