/*
 * Parses each body text as a duration with TimeUtils.parseDurationMillis and stores the result as
 * the shared item's enclosure duration, overwriting any earlier one.
 */
package com.wellaren.mobile.feed;

import android.sax.EndTextElementListener;

import com.wellaren.mobile.data.FeedItem;
import com.wellaren.mobile.util2.TimeUtils;

final class ItemEnclosureDurationListener implements EndTextElementListener {
	
    private FeedParser parent;
    private FeedItem item;
    
    ItemEnclosureDurationListener(FeedParser parent, FeedItem item) {
        this.parent = parent;
        this.item = item;
    }
    @Override
    public void end(String body) {
    	item.setEnclosureDuration(TimeUtils.parseDurationMillis(body));
    }
}
