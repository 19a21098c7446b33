/*
 * Stores the text of a title element as the title of the shared parse result, replacing any
 * earlier value.
 */
package com.wellaren.mobile.opml;

import android.sax.EndTextElementListener;

import com.wellaren.mobile.data.OpmlParseResult;

final class TitleEndListener implements EndTextElementListener {
    private OpmlParser parser;

    private OpmlParseResult result;

    TitleEndListener(OpmlParser parser, OpmlParseResult result) {
        this.parser = parser;
        this.result = result;
    }

    public final void end(String body) {
        this.result.setTitle(body);
    }
}
