/*
 * Sets the parser feed's title from the body text only while the title is null or blank, so the
 * first non-blank title received is kept.
 */
package com.wellaren.mobile.feed;

import android.sax.EndTextElementListener;

final class FeedTitleListener implements EndTextElementListener {
	
    private FeedParser parent;
    
    FeedTitleListener(FeedParser parent) {
        this.parent = parent;
    }
    @Override
    public void end(String body) {
    	if ((parent.feed.getTitle() == null)
		|| (parent.feed.getTitle().trim().equals(""))) {
    		parent.feed.setTitle(body);
		}
    }
}
