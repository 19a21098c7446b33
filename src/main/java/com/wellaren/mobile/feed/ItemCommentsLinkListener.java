/*
 * Writes each body text into the shared item's comments link unconditionally, replacing any
 * earlier value rather than keeping the first.
 */
package com.wellaren.mobile.feed;

import android.sax.EndTextElementListener;

import com.wellaren.mobile.data.FeedItem;

final class ItemCommentsLinkListener implements EndTextElementListener {
	
    private FeedParser parent;
    private FeedItem item;
    
    ItemCommentsLinkListener(FeedParser parent, FeedItem item) {
        this.parent = parent;
        this.item = item;
    }
    @Override
    public void end(String body) {
    	item.setCommentsLink(body);
    }
}
