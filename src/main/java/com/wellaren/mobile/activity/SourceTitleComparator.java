package com.wellaren.mobile.activity;

import java.util.Comparator;

import com.wellaren.mobile.model.SourceItem;

final class SourceTitleComparator implements Comparator {
    private ManageSourceActivity activity;

    @Override
    public final int compare(Object paramObject1, Object paramObject2) {
        SourceItem localSourceItem = (SourceItem) paramObject1;
        paramObject1 = (SourceItem) paramObject2;
        if ((((SourceItem) paramObject1).title == null) && (localSourceItem.title != null)) {
            return 1;
        }
        if ((((SourceItem) paramObject1).title != null) && (localSourceItem.title == null)) {
            return -1;
        }
        if ((((SourceItem) paramObject1).title == null) && (localSourceItem.title == null)) {
            return 0;
        }
        return localSourceItem.title.compareTo(((SourceItem) paramObject1).title);
    }

    SourceTitleComparator(ManageSourceActivity activity) {
        this.activity = activity;
    }
}
