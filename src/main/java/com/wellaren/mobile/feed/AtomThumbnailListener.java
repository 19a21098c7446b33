/*
 * When its element starts, reads the url attribute, decodes it with UrlCodec and stores the result
 * as the item's thumbnail. A missing url leaves the thumbnail as it was, and any exception from
 * decoding is discarded.
 */
package com.wellaren.mobile.feed;

import android.sax.StartElementListener;

import com.wellaren.mobile.data.FeedItem;
import com.wellaren.mobile.util.codec.UrlCodec;

import org.xml.sax.Attributes;

final class AtomThumbnailListener implements StartElementListener {
	
    private AtomFeedParser parent;
    private FeedItem item;
    
    AtomThumbnailListener(AtomFeedParser parent, FeedItem item) {
         this.parent = parent;
         this.item = item;
    }
    @Override
    public void start(Attributes attributes) {
    	try {
			// The null check keeps an absent url from reaching the decoder.
			if (attributes.getValue("url") != null) {
				String uri = UrlCodec.decode(attributes.getValue("url"));
				item.setThumbnail(uri);
			}
						
		} catch (Exception e) {
		}
    }
}
