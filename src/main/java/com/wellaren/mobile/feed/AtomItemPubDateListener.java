/*
 * Stores the body text as the shared item's publication date string only when none is set yet, so
 * a later element cannot overwrite an earlier one. Exceptions are ignored.
 */
package com.wellaren.mobile.feed;

import android.sax.EndTextElementListener;

import com.wellaren.mobile.data.FeedItem;

final class AtomItemPubDateListener implements EndTextElementListener {
	
    private AtomFeedParser parent;
    private FeedItem item;
    
    AtomItemPubDateListener(AtomFeedParser parent, FeedItem item) {
         this.parent = parent;
         this.item = item;
    }
    @Override
    public void end(String body) {
    	try {
    		if (item.getPubDateString() == null) {
        		item.setPubDateString(body);
    		}
        	
        } catch (Exception ex) {
        }
    }
}
