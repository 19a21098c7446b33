/*
 * Fills the feed's publish date text from its element only if the feed has none yet; otherwise the
 * ended element's text is ignored.
 */
package com.wellaren.mobile.feed;

import android.sax.EndTextElementListener;

final class FeedPubDateSecondListener implements EndTextElementListener {
	
    private RssFeedParser parent;
    
    FeedPubDateSecondListener(RssFeedParser parent) {
         this.parent = parent;
    }
    @Override
    public void end(String body) {
    	if (parent.feed.getPubDateString() == null) {
    		parent.feed.setPubDateString(body);
		}
    }
}
