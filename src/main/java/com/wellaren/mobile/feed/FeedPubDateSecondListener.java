package com.wellaren.mobile.feed;

import android.sax.EndTextElementListener;

final class FeedPubDateSecondListener implements EndTextElementListener {
	
    private FeedParseState parent;
    
    FeedPubDateSecondListener(FeedParseState parent) {
         this.parent = parent;
    }
    @Override
    public void end(String body) {
    	if (parent.feed.getPubDateString() == null) {
    		parent.feed.setPubDateString(body);
		}
    }
}
