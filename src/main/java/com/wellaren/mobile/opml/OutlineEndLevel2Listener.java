package com.wellaren.mobile.opml;

import android.sax.EndElementListener;

import com.wellaren.mobile.data.FeedEditRequest;

import java.util.List;

final class OutlineEndLevel2Listener implements EndElementListener {
    private OpmlParser parser;

    private List<FeedEditRequest> tmpFeedList2;

    private FeedEditRequest tmpFeed2;

    OutlineEndLevel2Listener(OpmlParser parser, List<FeedEditRequest> tmpFeedList2, FeedEditRequest tmpFeed2) {
        this.parser = parser;
        this.tmpFeedList2 = tmpFeedList2;
        this.tmpFeed2 = tmpFeed2;
    }

    public final void end() {
        this.tmpFeedList2.add(this.tmpFeed2.copy());
        this.tmpFeed2.clear();
    }
}
