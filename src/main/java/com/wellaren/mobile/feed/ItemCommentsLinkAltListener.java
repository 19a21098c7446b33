/*
 * Sets the shared item's comments link to each body text, overwriting any earlier value, so
 * whichever element ends last determines the link.
 */
package com.wellaren.mobile.feed;

import android.sax.EndTextElementListener;

import com.wellaren.mobile.data.FeedItem;

final class ItemCommentsLinkAltListener implements EndTextElementListener {
	
    private FeedParser parent;
    private FeedItem item;
    
    ItemCommentsLinkAltListener(FeedParser parent, FeedItem item) {
        this.parent = parent;
        this.item = item;
    }
    @Override
    public void end(String body) {
    	item.setCommentsLink(body);
    }
}
