/*
 * Fills the shared FeedEditRequest from the attributes of an outline element as it starts. The
 * title comes from "title", or from "text" when "title" is absent. The URL comes from "xmlUrl", or
 * else "url". Type and favicon are copied as they are and may be null.
 */
package com.wellaren.mobile.opml;

import android.sax.StartElementListener;

import com.wellaren.mobile.data.FeedEditRequest;

import org.xml.sax.Attributes;

final class OutlineStartLevel3Listener implements StartElementListener {
    private OpmlParser parser;

    private FeedEditRequest tmpFeed;

    OutlineStartLevel3Listener(OpmlParser parser, FeedEditRequest tmpFeed) {
        this.parser = parser;
        this.tmpFeed = tmpFeed;
    }

    public final void start(Attributes attributes) {
        if (attributes.getValue("title") != null)
            this.tmpFeed.setTitle(attributes.getValue("title"));
        else
            this.tmpFeed.setTitle(attributes.getValue("text"));

        this.tmpFeed.setType(attributes.getValue("type"));
        if (attributes.getValue("xmlUrl") != null)
            this.tmpFeed.setUrl(attributes.getValue("xmlUrl"));
        else
            this.tmpFeed.setUrl(attributes.getValue("url"));

        this.tmpFeed.setFavicon(attributes.getValue("favicon"));
    }
}
