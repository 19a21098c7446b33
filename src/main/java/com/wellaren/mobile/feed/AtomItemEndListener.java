/*
 * When an entry element ends, copies the shared item and links the copy to the parser's feed. It
 * then appends the copy to the parser's items and clears the item so the next entry can reuse it.
 * Errors are ignored.
 */
package com.wellaren.mobile.feed;

import android.sax.EndElementListener;

import com.wellaren.mobile.data.FeedItem;

final class AtomItemEndListener implements EndElementListener {
	
    private AtomFeedParser parent;
    private FeedItem item;
    
    AtomItemEndListener(AtomFeedParser parent, FeedItem item) {
        this.parent = parent;
        this.item = item;
    }
    @Override
    public void end() {
    	try {
            FeedItem copy = this.item.copy();
            copy.setFeed(parent.feed);
            
            parent.items.add(copy);
            item.clear();
        } catch (Exception ex) {
        }
    }
}
