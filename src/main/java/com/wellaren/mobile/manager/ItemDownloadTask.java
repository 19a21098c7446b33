/*
 * Runs one item's pending downloads on a worker thread. It first checks the shared UpdateManager's
 * cancelled flag and the network. It then stores the enclosure through the download manager, and
 * after that fetches the article page and writes its body into the item's row. The finally block
 * adds one to the owner's done counter and refreshes the optional notifier, whatever the outcome.
 */
package com.wellaren.mobile.manager;

import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.data.FeedItem;
import com.wellaren.mobile.data.FeedItem.ArticleStatusEnum;
import com.wellaren.mobile.data.FeedItem.EnclosureStatusEnum;
import com.wellaren.mobile.http.HttpRequest;
import com.wellaren.mobile.http.HttpResponse;
import com.wellaren.mobile.util2.IoUtils;
import com.wellaren.mobile.util2.LogUtils;
import com.wellaren.mobile.util2.StringUtils;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import point.cours.R;

// Downloads what an item is marked for (update manager, after the images): its podcast into the podcast cache
// (downloadManager, named by the enclosure link's MD5) and its article page into the Article column, which the
// article screen shows (ArticleLoadTask). Each goes to DownloadCompleted once stored.
final class ItemDownloadTask implements Runnable {
	/**
	 * Greedy with DOTALL, so the capture runs across newlines from the first body tag to the last
	 * closing body tag; case-insensitive, so Body or BODY also match.
	 */
	private static final Pattern BODY = Pattern.compile("<body[^>]*>(.*)</body>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	/**
	 * The backreference makes the close tag match the opening name, and the lazy .*? stops at the
	 * first such close: <p>Hi</p><script>a()</script><p>Yo</p> becomes <p>Hi</p><p>Yo</p>.
	 */
	private static final String SCRIPTS = "(?is)<(script|style|noscript)[^>]*>.*?</\\1>";

	private UpdateManager owner;
	private ApplicationContext appContext;
	private FeedItem feedItem;

	ItemDownloadTask(UpdateManager owner, ApplicationContext appContext, FeedItem feedItem) {
		this.owner = owner;
		this.appContext = appContext;
		this.feedItem = feedItem;
	}

	@Override
	public final void run() {
		try {
			// Both downloads are skipped when cancelled, offline, or off Wi-Fi with the Wi-Fi-only
			// preference set; the item still counts as done.
			if (owner.cancelled || appContext.httpClient.getNetworkType() == NetworkType.Offline
					|| (appContext.preferences.isWifiOnly() && !ApplicationContext.isWifiConnected())) {
				return;
			}
			// Podcasts have their own Wi-Fi-only preference, so with only that one set an article
			// can still download on mobile data.
			if (feedItem.getEnclosureStatus() == EnclosureStatusEnum.DownloadPending && feedItem.getEnclosureLink() != null
					&& appContext.config.isPodcastEnabled() && !(appContext.preferences.isWifiOnlyPodcast() && !ApplicationContext.isWifiConnected())) {
				downloadEnclosure();
			}
			// Cancellation is checked again because the flag may have been set while the enclosure
			// downloaded.
			if (!owner.cancelled && feedItem.getArticleStatus() == ArticleStatusEnum.DownloadPending && feedItem.getLink() != null
					&& appContext.config.isArticleDownloadEnabled()) {
				downloadArticle();
			}
		} catch (Exception ex) {
			LogUtils.logError(ex);
		} catch (OutOfMemoryError ex) {
			LogUtils.logError(ex);
		} finally {
			// Skipped, failed and finished items all move the count on, so progress can reach the
			// total.
			owner.doneCount.incrementAndGet();
			if (owner.notifier != null) {
				// The fraction is computed in float: 3 done of 8 gives 0.375 for formatPercent.
				owner.notifier.update(owner.doneCount.get(), appContext.getString(R.string.podcast) + " (" + owner.doneCount.get() + "/" + owner.totalCount.get() + ") "
						+ StringUtils.formatPercent(owner.doneCount.get() / (float) owner.totalCount.get()));
			}
		}
	}

	private void downloadEnclosure() {
		String fileName = feedItem.getEnclosureLinkMD5();
		if (appContext.downloadManager.downloadFile(feedItem.getEnclosureLink(), fileName)) {
			Integer length = feedItem.getEnclosureLength();
			// A missing or non-positive declared length is replaced by the stored file's size,
			// cast to int.
			if (length == null || length.intValue() <= 0) {
				appContext.dataManager.setEnclosureLength(feedItem.getFeedItemId(), (int) appContext.downloadManager.getFileSize(fileName));
			}
			// If downloadFile returns false, neither length nor status is touched here.
			appContext.dataManager.setEnclosureStatus(feedItem.getFeedItemId(), EnclosureStatusEnum.DownloadCompleted);
		}
	}

	private void downloadArticle() throws Exception {
		HttpResponse response = null;
		try {
			HttpRequest request = new HttpRequest();
			String link = feedItem.getLink();
			String provider = appContext.preferences.getArticleDownloadProvider();
			// With INSTAPAPER or GOOGLE the page is requested through that service, with the
			// original link URL-encoded as its u parameter; any other value fetches the link
			// itself.
			if (provider.equals("INSTAPAPER")) {
				link = "http://www.instapaper.com/m?u=" + URLEncoder.encode(link, "UTF-8");
			} else if (provider.equals("GOOGLE")) {
				link = "http://www.google.com/gwt/x?u=" + URLEncoder.encode(link, "UTF-8");
			}
			request.setUrl(link);
			response = appContext.httpClient.execute(request);
			// A null or non-2xx response leaves the article status unchanged.
			if (!ResponseHelper.isSuccessful(response)) {
				return;
			}
			byte[] bytes = IoUtils.readBytes(response.content);
			// Charset comes from the response header first, then detection on the bytes, then
			// UTF-8.
			String charset = response.charset != null ? response.charset : IoUtils.detectCharset(bytes);
			String page = IoUtils.decodeBytes(bytes, charset != null ? charset : "UTF-8");
			if (page == null) {
				return;
			}
			// the text of the page, without what a TextView would show as text
			Matcher body = BODY.matcher(page);
			// Without a body element the whole page is kept before scripts and styles are
			// stripped.
			String article = (body.find() ? body.group(1) : page).replaceAll(SCRIPTS, "");
			// Text and completed status are set in one statement; the id is bound as a string.
			appContext.dataManager.dbHelper.getFeedItemDao().updateRaw("UPDATE FeedItem SET Article = ?, ArticleStatus = ? WHERE FeedItemId = ?",
					article, ArticleStatusEnum.DownloadCompleted.toString(), String.valueOf(feedItem.getFeedItemId()));
		} finally {
			// Closes the content stream on every path, including the early returns.
			ResponseHelper.release(response);
		}
	}
}
