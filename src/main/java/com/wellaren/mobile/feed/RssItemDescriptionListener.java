/*
 * When its element ends, keeps the longer description: the text replaces the item's description
 * when that is null, blank or shorter. For example, "x" is replaced by "xyz" but "xyz" is kept
 * over "x".
 */
package com.wellaren.mobile.feed;

import android.sax.EndTextElementListener;

import com.wellaren.mobile.data.FeedItem;

final class RssItemDescriptionListener implements EndTextElementListener {
	
    private RssFeedParser parent;
    private FeedItem item;
    
    RssItemDescriptionListener(RssFeedParser parent, FeedItem item) {
         this.parent = parent;
         this.item = item;
    }
    @Override
    public void end(String body) {
    	String itemDescription = item.getDescription();
    	if ((itemDescription == null) || 
    		(itemDescription.trim().equals("")) || 
    		(body.length() > itemDescription.length())) {    		
    		item.setDescription(body);
    	}
    }
}
