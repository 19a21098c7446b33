/*
 * Stores description text on the item shared with the RDF parser, keeping whichever text is
 * longer.
 */
package com.wellaren.mobile.feed;

import android.sax.EndTextElementListener;

import com.wellaren.mobile.data.FeedItem;

final class ItemDescriptionListener implements EndTextElementListener {
	
    private RdfFeedParser parent;
    private FeedItem item;
    
    ItemDescriptionListener(RdfFeedParser parent, FeedItem item) {
         this.parent = parent;
         this.item = item;
    }
    @Override
    public void end(String body) {
    	String itemDescription = item.getDescription();
    	// Replaces the description when it is null or blank, or when the body is longer. For
    	// example, an existing 10-character description is replaced by a 25-character body.
    	if ((itemDescription == null) || 
    		(itemDescription.trim().equals("")) || 
    		(body.length() > itemDescription.length())) {    		
    		item.setDescription(body);
    	}
    }
}
