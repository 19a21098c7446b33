/*
 * When an element starts, routes its href by rel. An enclosure rel fills the item's enclosure
 * link, type and length, a missing or alternate rel sets the item's plain link, and other rel
 * values change nothing.
 */
package com.wellaren.mobile.feed;

import android.sax.StartElementListener;

import com.wellaren.mobile.data.FeedItem;

import org.xml.sax.Attributes;

final class AtomEnclosureListener implements StartElementListener {
	
    private AtomFeedParser parent;
    private FeedItem item;
    
    AtomEnclosureListener(AtomFeedParser parent, FeedItem item) {
        this.parent = parent;
        this.item = item;
    }
    @Override
    public void start(Attributes attributes) {
    	// Any exception thrown while reading attributes is caught here and the element is skipped.
    	try {
            String link = attributes.getValue("href");
            String rel = attributes.getValue("rel");
            int length = 0;
            try {
                // A missing or non-numeric length becomes 0 rather than dropping the enclosure.
                length = attributes.getValue("length") != null ? Integer.parseInt(attributes.getValue("length").trim()) : 0;
            } catch (NumberFormatException ex) {
            }
            String type = attributes.getValue("type");
            
            // rel is null-checked first because getValue returns null for an absent attribute.
            if (rel != null && rel.equals("enclosure")) {
            	item.setEnclosureLink(link);
            	item.setEnclosureType(type);
            	item.setEnclosureLength(length);
			} else if (rel == null || rel.equals("alternate")) {
				item.setLink(link);
			}
            
        } catch (Exception ex) {
        }
    }
}
