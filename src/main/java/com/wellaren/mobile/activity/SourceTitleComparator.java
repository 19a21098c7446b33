/*
 * Orders source items by title with String.compareTo. Items with no title sort before titled ones,
 * and two missing titles count as equal.
 */
package com.wellaren.mobile.activity;

import java.util.Comparator;

import com.wellaren.mobile.model.SourceItem;

final class SourceTitleComparator implements Comparator {
    private ManageSourceActivity activity;

    @Override
    public final int compare(Object lhs, Object rhs) {
        SourceItem item1 = (SourceItem) lhs;
        SourceItem item2 = (SourceItem) rhs;
        if ((item2.title == null) && (item1.title != null)) {
            return 1;
        }
        if ((item2.title != null) && (item1.title == null)) {
            return -1;
        }
        if ((item2.title == null) && (item1.title == null)) {
            return 0;
        }
        // compareTo is case-sensitive, so for example "Zeta" sorts before "alpha".
        return item1.title.compareTo(item2.title);
    }

    SourceTitleComparator(ManageSourceActivity activity) {
        this.activity = activity;
    }
}
