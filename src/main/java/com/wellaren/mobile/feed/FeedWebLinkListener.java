package com.wellaren.mobile.feed;

import android.sax.EndTextElementListener;

final class FeedWebLinkListener implements EndTextElementListener {
	
    private FeedParseState parent;
    
    FeedWebLinkListener(FeedParseState parent) {
         this.parent = parent;
    }
    @Override
    public void end(String body) {
    	parent.feed.setWebLink(body);
    }
}
