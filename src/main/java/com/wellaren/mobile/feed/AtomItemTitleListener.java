/*
 * Sets the shared item's title to each body text it receives, so the last title before the item is
 * copied wins. Any exception is silently dropped.
 */
package com.wellaren.mobile.feed;

import android.sax.EndTextElementListener;

import com.wellaren.mobile.data.FeedItem;

final class AtomItemTitleListener implements EndTextElementListener {
	
    private AtomFeedParser parent;
    private FeedItem item;
    
    AtomItemTitleListener(AtomFeedParser parent, FeedItem item) {
        this.parent = parent;
        this.item = item;
    }
    @Override
    public void end(String body) {
    	try {
            item.setTitle(body);
        } catch (Exception ex) {
        }
    }
}
