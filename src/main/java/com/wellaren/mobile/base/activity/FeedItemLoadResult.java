/*
 * Carries a feed item load's outcome: an update type code and the lists of added and removed
 * items.
 */
package com.wellaren.mobile.base.activity;

import java.util.List;

final class FeedItemLoadResult {
    public int updateType;
    public List addedItems;
    public List removedItems;

    private BaseFeedItemActivity activity;

    public FeedItemLoadResult(BaseFeedItemActivity activity) {
        this.activity = activity;
    }
}
