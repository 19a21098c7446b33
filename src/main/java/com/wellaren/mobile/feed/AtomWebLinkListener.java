/*
 * When an element starts with an href and with rel absent or equal to alternate, stores the href
 * as the web link of the feed held in the parser's shared feed field.
 */
package com.wellaren.mobile.feed;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class AtomWebLinkListener implements StartElementListener {

    private AtomFeedParser parent;
    
    AtomWebLinkListener(AtomFeedParser parent) {
         this.parent = parent;
    }
    @Override
    public void start(Attributes attributes) {
    	try {
        	String rel = attributes.getValue("rel");
        	// Any other rel, such as self, leaves the web link unchanged.
        	if (attributes.getValue("href") != null && (rel == null || rel.equals("alternate"))) {
        		parent.feed.setWebLink(attributes.getValue("href"));
			}
        	
        } catch (Exception ex) {
        }
    }
}
