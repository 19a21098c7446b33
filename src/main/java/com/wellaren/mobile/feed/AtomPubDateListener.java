/*
 * Stores the body text as the parser feed's publication date string only when the feed has none,
 * so the first value received is kept. Exceptions are swallowed.
 */
package com.wellaren.mobile.feed;

import android.sax.EndTextElementListener;

final class AtomPubDateListener implements EndTextElementListener {
	
    private AtomFeedParser parent;
    
    AtomPubDateListener(AtomFeedParser parent) {
         this.parent = parent;
    }
    @Override
    public void end(String body) {
    	try {
    		if (parent.feed.getPubDateString() == null) {
        		parent.feed.setPubDateString(body);
    		}
        	
        } catch (Exception ex) {
        }
    	
    }
}
