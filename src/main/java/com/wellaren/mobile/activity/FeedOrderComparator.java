/*
 * Orders Feed objects by ascending display order, skipping the order check when either feed ID is
 * negative.
 */
package com.wellaren.mobile.activity;

import com.wellaren.mobile.data.Feed;

import java.util.Comparator;

//リスト順序変更時サブクラス
final class FeedOrderComparator implements Comparator {
//サブクラスと親クラス間の連携
private ManageSourceOrganizeActivity activity;

FeedOrderComparator(ManageSourceOrganizeActivity activity) {
  this.activity = activity;
}

//IDが負でなければ表示順序で比較
@Override
public int compare(Object object, Object object2) {
  Feed feed = (Feed)object;
  Feed feed2 = (Feed)object2;
  // Orders 3 and 5 give -2, so the first feed sorts ahead; a negative ID on either side gives 0,
  // so the pair counts as equal.
  return feed2.getFeedId() >= 0L && feed.getFeedId() >= 0L ? feed.getOrder() - feed2.getOrder() : 0;
}
}
