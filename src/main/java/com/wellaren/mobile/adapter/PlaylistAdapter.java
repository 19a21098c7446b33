/*
 * Binds playlist rows for FeedItem entries with enclosures. Each row shows the item title, its
 * feed's title, a duration, size and media-type line, and status icons for star, podcast download,
 * article download and queue. A grabber or checkbox is shown depending on the activity's static
 * list mode and the playlist order preference. The row also shows play or pause for the item
 * currently playing and a listening progress bar. Feed titles come from appContext.feedMap, and
 * playback state from appContext.player and preferences.
 */
package com.wellaren.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellaren.mobile.activity.PlayListActivity;
import com.wellaren.mobile.activity.PlayListMode;
import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.context.PlaylistOrder;
import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.data.FeedItem;
import com.wellaren.mobile.util2.LogUtils;
import com.wellaren.mobile.util2.TimeUtils;

import java.text.DecimalFormat;
import java.util.List;

import point.cours.R;

public final class PlaylistAdapter extends ArrayAdapter {
    private List items;
    private ApplicationContext appContext;

    public PlaylistAdapter(Context context, List items) {
        super(context, R.layout.playlist_list_item, items);
        this.items = items;
        this.appContext = (ApplicationContext) context.getApplicationContext();
    }

    @Override
    public final View getView(int position, View convertView, final ViewGroup viewGroup) {
        View view = convertView;
        try {
            if (view == null) {
                view = ((LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.playlist_list_item, null);
            }

            TextView txtItemTitle = (TextView) view.findViewById(R.id.item_title_text);
            TextView txtItemDescript = (TextView) view.findViewById(R.id.item_descript_text);
            TextView txtPodcast = (TextView) view.findViewById(R.id.playlist_podcast_text);
            TextView txtPubDate = (TextView) view.findViewById(R.id.playlist_pubdate);
            ProgressBar progressbar = (ProgressBar) view.findViewById(R.id.playlist_progressbar);
            ImageView imgStar = (ImageView) view.findViewById(R.id.playlist_star);
            ImageView imgArticle = (ImageView) view.findViewById(R.id.playlist_article);
            ImageView imgPodcast = (ImageView) view.findViewById(R.id.playlist_podcast);
            ImageView imgList = (ImageView) view.findViewById(R.id.playlist_list);
            ImageView imgStatus = (ImageView) view.findViewById(R.id.playlist_status);
            ImageView grabber = (ImageView) view.findViewById(R.id.grabber);
            CheckBox check = (CheckBox) view.findViewById(R.id.playlist_check);
            FeedItem feeditem = (FeedItem) items.get(position);
            // The feed is looked up in the shared map by the item's feed id. If the feed is
            // absent, getTitle throws; the error is logged and the rest of the row keeps its
            // earlier values.
            Feed feed = (Feed) appContext.feedMap.get(feeditem.getFeed().getFeedId());

            txtItemTitle.setText(feeditem.getTitle());
            // The second line is the feed's title, not the item's. The size text below divides the
            // enclosure length by 1,048,576 and keeps at most one decimal: 1,572,864 bytes gives
            // "1.5MB", and a null length gives "0MB".
            txtItemDescript.setText(feed.getTitle());
            // Enclosure size in megabytes
            String sizeText = String.format("%sMB", new Object[]{
                    (new DecimalFormat("#.#")).format((double) (feeditem.getEnclosureLength() != null ? feeditem.getEnclosureLength().intValue() : 0) / 1.048576E06D)
            });
            // Matches case-insensitively, testing "audio" before "video": "Audio/MPEG" gives the
            // audio label, and a null type or one containing neither gives unknown.
            String typeText = feeditem.getEnclosureType() != null ? feeditem.getEnclosureType().toLowerCase().contains("audio") ? appContext.getString(R.string.audio) : feeditem.getEnclosureType().toLowerCase().contains("video") ? appContext.getString(R.string.video) : appContext.getString(R.string.unknown) : appContext.getString(R.string.unknown);
            // Joins duration, size and type with single spaces, for example "<duration> 1.5MB
            // <audio label>".
            txtPodcast.setText((new StringBuilder()).append(TimeUtils.formatDuration(feeditem.getEnclosureDuration().intValue())).append(" ").append(sizeText).append(" ").append(typeText).toString());
            if (feeditem.getIsStar()) {
                imgStar.setVisibility(View.VISIBLE);
            } else {
                imgStar.setVisibility(View.GONE);
            }

            // The podcast icon is cyan once downloaded and red while pending; any other status, or
            // no enclosure link, hides it.
            if (feeditem.getEnclosureLink() != null) {
                imgPodcast.setVisibility(View.VISIBLE);
                if (feeditem.getEnclosureStatus() == FeedItem.EnclosureStatusEnum.DownloadCompleted) {
                    imgPodcast.setImageResource(R.drawable.podcast_cyan);
                } else if (feeditem.getEnclosureStatus() == FeedItem.EnclosureStatusEnum.DownloadPending) {
                    imgPodcast.setImageResource(R.drawable.podcast_red);
                } else {
                    imgPodcast.setVisibility(View.GONE);
                }
            } else {
                imgPodcast.setVisibility(View.GONE);
            }

            // The article icon follows the same rule: green when downloaded, red when pending,
            // hidden otherwise.
            if (feeditem.getArticleStatus() == FeedItem.ArticleStatusEnum.DownloadCompleted) {
                imgArticle.setImageResource(R.drawable.article_green);
                imgArticle.setVisibility(View.VISIBLE);
            } else if (feeditem.getArticleStatus() == FeedItem.ArticleStatusEnum.DownloadPending) {
                imgArticle.setImageResource(R.drawable.article_red);
                imgArticle.setVisibility(View.VISIBLE);
            } else {
                imgArticle.setVisibility(View.GONE);
            }

            // Queued items show the list icon and a ticked checkbox, so the checkbox mirrors queue
            // membership on every bind.
            if (feeditem.getIsQueued()) {
                imgList.setVisibility(View.VISIBLE);
                check.setChecked(true);
            } else {
                imgList.setVisibility(View.GONE);
                check.setChecked(false);
            }

            // In PlayList mode the checkbox is always hidden, and the grabber appears only for the
            // user-defined order. Every other mode hides the grabber and shows the checkbox.
            if (PlayListActivity.listMode == PlayListMode.PlayList) {
                if (appContext.preferences.getPlaylistOrder() == PlaylistOrder.UserDefined) {
                    grabber.setVisibility(View.VISIBLE);
                    check.setVisibility(View.GONE);
                } else {
                    grabber.setVisibility(View.GONE);
                    check.setVisibility(View.GONE);
                }
            } else {
                grabber.setVisibility(View.GONE);
                check.setVisibility(View.VISIBLE);
            }

            // Only the row whose id equals the stored playing id gets a status icon: play while
            // the player is playing, pause otherwise.
            if (appContext.preferences.getPlayingItemId() == feeditem.getFeedItemId().longValue()) {
                imgStatus.setVisibility(View.VISIBLE);
                if (appContext.player.isPlaying()) {
                    imgStatus.setImageResource(R.drawable.playlist_play);
                } else {
                    imgStatus.setImageResource(R.drawable.playlist_pause);
                }
            } else {
                imgStatus.setVisibility(View.GONE);
            }

            // Progress is shown only for a downloaded enclosure whose saved position is above
            // 1000, so a position of 1000 or less counts as not started. With a duration of 4000
            // and a position of 1000, the bar fills a quarter.
            if (feeditem.getEnclosureCurrentPosition() != null && feeditem.getEnclosureCurrentPosition().intValue() > 1000 && feeditem.getEnclosureStatus() == FeedItem.EnclosureStatusEnum.DownloadCompleted) {
                progressbar.setMax(feeditem.getEnclosureDuration().intValue());
                progressbar.setProgress(feeditem.getEnclosureCurrentPosition().intValue());
                progressbar.setVisibility(View.VISIBLE);
            } else {
                progressbar.setVisibility(View.GONE);
            }

            txtPubDate.setText((new StringBuilder()).append(TimeUtils.formatDateTime(appContext, feeditem.getPubDate())).append(" (").append(TimeUtils.formatTimeAgo(appContext, feeditem.getPubDate())).append(")").toString());
        } catch (Exception ex) {
            // Any exception stops binding there, so a reused row can keep values from its previous
            // item in the fields not yet set.
            LogUtils.logError(ex);
        }

        return view;
    }
}
