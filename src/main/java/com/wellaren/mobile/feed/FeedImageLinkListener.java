/*
 * Stores its element's text as the image link of the feed held by the RSS parser, overwriting any
 * earlier value.
 */
package com.wellaren.mobile.feed;

import android.sax.EndTextElementListener;

final class FeedImageLinkListener implements EndTextElementListener {
	
    private RssFeedParser parent;
    
    FeedImageLinkListener(RssFeedParser parent) {
         this.parent = parent;
    }
    @Override
    public void end(String body) {
    	 parent.feed.setImageLink(body);
    }
}
