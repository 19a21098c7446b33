/*
 * Closes a top-level outline. It flattens the child outlines collected under it into the request
 * list, adds itself, and resets the shared state for the next top-level outline.
 */
package com.wellaren.mobile.opml;

import android.sax.EndElementListener;

import com.wellaren.mobile.data.FeedEditRequest;

import java.util.List;

final class OutlineEndLevel1Listener implements EndElementListener {
    private OpmlParser parser;

    private List<FeedEditRequest> childOutlines;

    private FeedEditRequest outline;

    private List<FeedEditRequest> requests;

    OutlineEndLevel1Listener(OpmlParser parser, List<FeedEditRequest> childOutlines, FeedEditRequest outline, List<FeedEditRequest> requests) {
        this.parser = parser;
        this.childOutlines = childOutlines;
        this.outline = outline;
        this.requests = requests;
    }

    public final void end() {
        // Only children with a URL are kept, each stamped with this outline's title as its group.
        // For example, a folder titled News holding two feeds and one URL-less subfolder adds two
        // requests grouped under News.
        for (FeedEditRequest item : this.childOutlines) {
            if (item.getUrl() != null) {
                item.setGroup(this.outline.getTitle());
                this.requests.add(item.copy());
            }
        }
        // The top-level outline is also added when it has a URL of its own, after its children.
        if (outline.getUrl() != null)
            this.requests.add(outline.copy());
        // The same list and object are reused for every top-level outline, so leaving them filled
        // would leak entries into the next one.
        this.childOutlines.clear();
        this.outline.clear();
    }
}
