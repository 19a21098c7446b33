/*
 * Overwrites the parser feed's web link with each body text, so the last value received wins.
 */
package com.wellaren.mobile.feed;

import android.sax.EndTextElementListener;

final class FeedWebLinkListener implements EndTextElementListener {
	
    private FeedParser parent;
    
    FeedWebLinkListener(FeedParser parent) {
         this.parent = parent;
    }
    @Override
    public void end(String body) {
    	parent.feed.setWebLink(body);
    }
}
