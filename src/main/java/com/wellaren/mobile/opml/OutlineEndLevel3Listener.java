/*
 * Ends a level-three outline by saving a copy of the shared childOutline into childOutlines, then
 * resetting the shared childOutline.
 */
package com.wellaren.mobile.opml;

import android.sax.EndElementListener;

import com.wellaren.mobile.data.FeedEditRequest;

import java.util.List;

final class OutlineEndLevel3Listener implements EndElementListener {
    private OpmlParser parser;

    private List<FeedEditRequest> childOutlines;

    private FeedEditRequest childOutline;

    OutlineEndLevel3Listener(OpmlParser parser, List<FeedEditRequest> childOutlines, FeedEditRequest childOutline) {
        this.parser = parser;
        this.childOutlines = childOutlines;
        this.childOutline = childOutline;
    }

    public final void end() {
        // A copy is needed because the scratch object is cleared next; adding it directly would
        // make every entry the same cleared object.
        this.childOutlines.add(this.childOutline.copy());
        this.childOutline.clear();
    }
}
