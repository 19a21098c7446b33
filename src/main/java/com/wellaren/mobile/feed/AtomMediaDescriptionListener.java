/*
 * When its element ends, replaces the item's description with the text if the current one is null,
 * blank or shorter, so a longer text displaces a shorter one. Exceptions are caught and ignored.
 */
package com.wellaren.mobile.feed;

import android.sax.EndTextElementListener;

import com.wellaren.mobile.data.FeedItem;

final class AtomMediaDescriptionListener implements EndTextElementListener {
	
    private AtomFeedParser parent;
    private FeedItem item;
    
    AtomMediaDescriptionListener(AtomFeedParser parent, FeedItem item) {
         this.parent = parent;
         this.item = item;
    }
    @Override
    public void end(String body) {
    	try {
    		String itemDescription = item.getDescription();
        	// For example, an existing "Hi" with body "Hello" becomes "Hello", while a shorter
        	// body is dropped.
        	if ((itemDescription == null) || 
        		(itemDescription.trim().equals("")) || 
        		(body.length() > itemDescription.length())) {    		
        		item.setDescription(body);
        	}
		} catch (Exception e) {
		}    	
    }
}
