/*
 * Supplies one detail page per FeedItem from appContext.feedItems, reading that shared list on
 * every call. The page count and contents follow whatever list the context holds at that moment.
 * getView fills in the title, feed name, date and status icons, and sizes the body from the font
 * preference. It then clears the body, tags it with the item id and starts an ArticleLoadTask that
 * fills the body later.
 */
package com.wellaren.mobile.adapter;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.data.FeedItem;
import com.wellaren.mobile.util2.LogUtils;
import com.wellaren.mobile.util2.TimeUtils;
import com.wellaren.mobile.view.TextViewEx;

import point.cours.R;

// The pages of FeedItemDetailActivity's ViewFlow: one article of appContext.feedItems per page
public final class ViewFlowAdapter extends BaseAdapter {

	// Text sizes (sp) of the font_size_entries choices
	private static final int[] FONT_SIZES = { 12, 14, 16, 19, 22 };

	/**
	 * Holds a reference to the shared context; positions index straight into its feedItems list.
	 */
	ApplicationContext appContext;

	public ViewFlowAdapter(ApplicationContext appContext) {
		this.appContext = appContext;
	}

	@Override
	public final int getCount() {
		// A null list counts as empty, so the flow shows no pages.
		return appContext.feedItems != null ? appContext.feedItems.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		// Unlike getCount this has no null guard, so it is valid only while the list exists and
		// the position is in range.
		return appContext.feedItems.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position serves as the id, so ids are not stable if the list changes.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		try {
			if (view == null) {
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feeditem_detail_page, parent, false);
			}
			FeedItem item = (FeedItem) appContext.feedItems.get(position);

			TextView titleView = (TextView) view.findViewById(R.id.feeditem_detail_title);
			TextView subtitleView = (TextView) view.findViewById(R.id.feeditem_detail_subtitle);
			TextView timeView = (TextView) view.findViewById(R.id.feeditem_detail_time);
			TextViewEx descriptionView = (TextViewEx) view.findViewById(R.id.feeditem_detail_description_txt);
			ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.feeditem_detail_progress);

			titleView.setText(item.getTitle());
			// The feed name comes from feedMap by the item's feed id. If the map is null or has no
			// entry, the subtitle gets null text.
			Feed feed = appContext.feedMap != null ? (Feed) appContext.feedMap.get(item.getFeed().getFeedId()) : null;
			subtitleView.setText(feed != null ? feed.getTitle() : null);
			timeView.setText(item.getPubDate() != null ? TimeUtils.formatDateTime(appContext, item.getPubDate()) : null);

			view.findViewById(R.id.feeditem_status_star).setVisibility(item.getIsStar() ? View.VISIBLE : View.GONE);
			ImageView articleView = (ImageView) view.findViewById(R.id.feeditem_status_article);
			// Completed shows green, pending shows red, and any other status hides the icon. Every
			// branch sets visibility because a recycled page may still carry the previous state.
			if (item.getArticleStatus() == FeedItem.ArticleStatusEnum.DownloadCompleted) {
				articleView.setImageResource(R.drawable.article_green);
				articleView.setVisibility(View.VISIBLE);
			}
			else if (item.getArticleStatus() == FeedItem.ArticleStatusEnum.DownloadPending) {
				articleView.setImageResource(R.drawable.article_red);
				articleView.setVisibility(View.VISIBLE);
			}
			else {
				articleView.setVisibility(View.GONE);
			}
			// The podcast icon needs both an enclosure link and podcasts enabled in the build. The
			// playlist icon also needs the item to be queued.
			boolean podcast = item.getEnclosureLink() != null && appContext.config.isPodcastEnabled();
			view.findViewById(R.id.feeditem_detail_podcast).setVisibility(podcast ? View.VISIBLE : View.GONE);
			view.findViewById(R.id.feeditem_detail_playlist).setVisibility(podcast && item.getIsQueued() ? View.VISIBLE : View.GONE);

			int fontSize = appContext.preferences.getFontSize();
			// The preference index is clamped to 0..4: 2 gives 16sp, 7 gives 22sp and -1 gives
			// 12sp.
			descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, FONT_SIZES[Math.max(0, Math.min(fontSize, FONT_SIZES.length - 1))]);
			// The tag records which item this page was last bound to.
			descriptionView.setTag(item.getFeedItemId().toString());
			// Clearing the text keeps a recycled page from showing the previous article while the
			// task loads.
			descriptionView.setText(null);
			// Resets the scroll so a new article opens at its top.
			view.scrollTo(0, 0);

			// A new task starts on every bind, recycled pages included.
			ArticleLoadTask task = new ArticleLoadTask(this, descriptionView, progressBar, item);
			task.execute();
		}
		catch (Exception ex) {
			LogUtils.logError(ex);
		}
		return view;
	}
}
