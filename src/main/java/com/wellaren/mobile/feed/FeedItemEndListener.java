/*
 * At the end of each item element, copies the shared item, attaches the parser's feed to the copy,
 * appends the copy to the parser's items and clears the original for reuse.
 */
package com.wellaren.mobile.feed;

import android.sax.EndElementListener;

import com.wellaren.mobile.data.FeedItem;

final class FeedItemEndListener implements EndElementListener {
	
    private FeedParser parent;
    private FeedItem item;
    
    FeedItemEndListener(FeedParser parent, FeedItem item) {
        this.parent = parent;
        this.item = item;
    }
    
    @Override
    public void end() {
        FeedItem copy = this.item.copy();
        copy.setFeed(parent.feed);
        parent.items.add(copy);
        item.clear();
    }
}
