/*
 * Stores the body text as the shared item's publication date string only if none is set, so the
 * first date received is kept and later ones are ignored.
 */
package com.wellaren.mobile.feed;

import android.sax.EndTextElementListener;

import com.wellaren.mobile.data.FeedItem;

final class ItemPubDateListener implements EndTextElementListener {
	
    private FeedParser parent;
    private FeedItem item;
    
    ItemPubDateListener(FeedParser parent, FeedItem item) {
         this.parent = parent;
         this.item = item;
    }
    
    @Override
    public void end(String body) {
    	if (item.getPubDateString() == null) {
    		item.setPubDateString(body);
		}
    }
}
