package com.wellaren.mobile.opml;

import android.sax.EndElementListener;

import com.wellaren.mobile.data.FeedEditRequest;

import java.util.List;

final class OutlineEndLevel1Listener implements EndElementListener {
    private OpmlParser parser;

    private List<FeedEditRequest> tmpFeedList2;

    private FeedEditRequest tmpFeed1;

    private List<FeedEditRequest> tmpFeedList1;

    OutlineEndLevel1Listener(OpmlParser parser, List<FeedEditRequest> tmpFeedList2, FeedEditRequest tmpFeed1, List<FeedEditRequest> tmpFeedList1) {
        this.parser = parser;
        this.tmpFeedList2 = tmpFeedList2;
        this.tmpFeed1 = tmpFeed1;
        this.tmpFeedList1 = tmpFeedList1;
    }

    public final void end() {
        for (FeedEditRequest item : this.tmpFeedList2) {
            if (item.getUrl() != null) {
                item.setGroup(this.tmpFeed1.getTitle());
                this.tmpFeedList1.add(item.copy());
            }
        }
        if (tmpFeed1.getUrl() != null)
            this.tmpFeedList1.add(tmpFeed1.copy());
        this.tmpFeedList2.clear();
        this.tmpFeed1.clear();
    }
}
