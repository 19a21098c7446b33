package com.wellaren.mobile.feed;

import android.sax.EndTextElementListener;

final class FeedPubDateFallbackListener implements EndTextElementListener {
	
    private FeedParseState parent;
    
    FeedPubDateFallbackListener(FeedParseState parent) {
         this.parent = parent;
    }
    @Override
    public void end(String body) {
    	if (parent.feed.getPubDateString() == null) {
    		parent.feed.setPubDateString(body);
		}
    }
}
