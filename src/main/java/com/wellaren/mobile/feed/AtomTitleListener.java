/*
 * Sets the parser feed's title from the body text only while the current title is null or blank
 * after trimming, so the first non-blank title is kept. Errors are ignored.
 */
package com.wellaren.mobile.feed;

import android.sax.EndTextElementListener;

final class AtomTitleListener implements EndTextElementListener {
	
    private AtomFeedParser parent;
    
    AtomTitleListener(AtomFeedParser parent) {
         this.parent = parent;
    }
    @Override
    public void end(String body) {
    	try {
    		if ((parent.feed.getTitle() == null)
    		|| (parent.feed.getTitle().trim().equals(""))) {
        		parent.feed.setTitle(body);
    		}
        } catch (Exception ex) {
        }
    }
}
