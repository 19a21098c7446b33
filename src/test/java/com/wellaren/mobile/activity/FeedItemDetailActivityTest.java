/*
 * Drives the article screen end to end. Each test saves three articles of a local feed, starts the
 * app and taps one in the All tab, then builds the detail screen from the intent the list started.
 * The articles are one, two and three hours old, each with a paragraph and one image pointing at
 * IMAGE, and the third has no link. Tests then press toolbar buttons or call onOptionsItemSelected
 * and read the next intent started through the application. The comments test serves a feed from a
 * local HttpServer that tearDown stops. Text checks read the view flow's selected page, so they
 * follow the article currently shown.
 */
package com.wellaren.mobile.activity;

import static com.wellaren.mobile.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.AdView;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.data.FeedItem;
import com.wellaren.mobile.data.FileCache;
import com.wellaren.mobile.util2.Md5Hasher;
import com.wellaren.mobile.util2.TimeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Arrays;

import javax.imageio.ImageIO;

import point.cours.R;

/** An article opened from the list, what its toolbar and menu start, translate, comments, images, the rating reminder and the ads. */
@RunWith(RobolectricTestRunner.class)
public class FeedItemDetailActivityTest {
	/**
	 * The image URL in every description; its MD5 is the name under which the image tests store a
	 * picture in the image cache.
	 */
	private static final String IMAGE = "http://127.0.0.1/pic.png";

	private ApplicationContext app;
	private Feed feed;
	/**
	 * Set only by the comments test and null otherwise, which tearDown checks.
	 */
	private HttpServer server;

	@Before
	public void setUp() {
		app = app();
		feed = new Feed();
		feed.setTitle("Local");
		feed.setLink("http://127.0.0.1/rss");
		app.dataManager.insertFeed(feed);
		// Ages are hours times HOUR, so First is newest; Third gets a null link through article().
		app.dataManager.saveFeedItems(Arrays.asList(article("First", 1, "http://example.org/first"),
				article("Second", 2, "http://example.org/second"), article("Third", 3, null)));
		app.dataManager.refreshFeed(feed.getFeedId());
	}

	@After
	public void tearDown() {
		if (server != null) {
			// stop(0) closes the server at once without waiting for open exchanges.
			server.stop(0);
		}
	}

	private FeedItem article(String title, int hours, String link) {
		FeedItem item = item(feed, title, "<p>" + title + " text</p><img src=\"" + IMAGE + "\">", hours * HOUR);
		item.setLink(link);
		return item;
	}

	// Starts the app, taps the article with this title in the All tab and opens the Intent the list starts
	private FeedItemDetailActivity open(String title) {
		installed();
		MainActivity main = start();
		ListView list = (ListView) main.getCurrentActivity().findViewById(R.id.feeditem_list);
		int position = 0;
		// Walks the adapter until the title matches; a title not in the list has no stopping point
		// here.
		while (!((FeedItem) list.getAdapter().getItem(position)).getTitle().equals(title)) {
			position++;
		}
		// A null view is enough for performItemClick to call the list's click listener for that
		// position.
		list.performItemClick(null, position, 0);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(FeedItemDetailActivity.class.getName(), intent.getComponent().getClassName());
		FeedItemDetailActivity activity = Robolectric.buildActivity(FeedItemDetailActivity.class, intent).setup().get();
		// Lets the screen's background loading finish before the first assertion.
		settle();
		return activity;
	}

	private static String text(FeedItemDetailActivity activity, int id) {
		// Reads from the page the view flow shows rather than the activity root, so the text
		// follows the selected article.
		return ((TextView) activity.viewFlow.getSelectedView().findViewById(id)).getText().toString();
	}

	private Intent click(FeedItemDetailActivity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(app).getNextStartedActivity();
	}

	private Intent menu(FeedItemDetailActivity activity, int id) {
		// The menu is never inflated; a bare RoboMenuItem carrying only the id reaches the
		// activity's handler.
		activity.onOptionsItemSelected(new RoboMenuItem(id));
		return shadowOf(app).getNextStartedActivity();
	}

	private static String enc(String link) throws Exception {
		return URLEncoder.encode(link, "UTF-8");
	}

	@Test
	public void tappingAnArticleShowsItsTitleDateAndDescription() {
		FeedItemDetailActivity activity = open("Second");
		assertEquals("Second", text(activity, R.id.feeditem_detail_title));
		assertEquals(TimeUtils.formatDateTime(app, activity.feedItem.getPubDate()), text(activity, R.id.feeditem_detail_time));
		assertTrue(text(activity, R.id.feeditem_detail_description_txt).startsWith("Second text"));
		// The title bar shows the feed title with unread and total counts: two of the three
		// articles unread.
		assertEquals("Local (2/3)", title(activity));
	}

	@Test
	public void nextAndPreviousMoveAndMarkRead() {
		FeedItemDetailActivity activity = open("First");
		activity.findViewById(R.id.feeditem_toolbar_down).performClick();
		settle();
		assertEquals("Second", text(activity, R.id.feeditem_detail_title));
		// Checked in the database, not just on screen: the article moved to is stored as read.
		assertTrue(app.dataManager.getFeedItem(activity.feedItem.getFeedItemId()).getIsRead());
		activity.findViewById(R.id.feeditem_toolbar_up).performClick();
		settle();
		assertEquals("First", text(activity, R.id.feeditem_detail_title));

		// a swipe to the left shows the next article
		long start = SystemClock.uptimeMillis();
		// Five points from x 250 down to 20 at y 100, 10 ms apart, make a leftward drag of 230
		// pixels: DOWN first, UP last, MOVE in between.
		float[] xs = { 250, 200, 120, 60, 20 };
		for (int i = 0; i < xs.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			activity.viewFlow.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 10, action, xs[i], 100, 0));
		}
		for (int i = 0; i < 50; i++) {
			// The looper clock is advanced in 20 ms steps, about a second in all, and
			// computeScroll is called by hand after each step to move the flow's scroll on.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			activity.viewFlow.computeScroll();
		}
		settle();
		assertEquals("Second", text(activity, R.id.feeditem_detail_title));
		// Index 1 is Second, the list being ordered newest first.
		assertEquals(1, activity.currentIndex);
	}

	@Test
	public void starAndDeleteChangeTheRowAndTheList() {
		FeedItemDetailActivity activity = open("First");
		long id = activity.feedItem.getFeedItemId();
		activity.findViewById(R.id.feeditem_toolbar_star).performClick();
		settle();
		assertTrue(app.dataManager.getFeedItem(id).getIsStar());
		// The star badge on the shown page turns visible along with the stored flag.
		assertEquals(View.VISIBLE, activity.viewFlow.getSelectedView().findViewById(R.id.feeditem_status_star).getVisibility());
		activity.findViewById(R.id.feeditem_toolbar_delete).performClick();
		settle();
		assertTrue(app.dataManager.getFeedItem(id).getIsDeleted());
		// After the delete the application's item list holds the two others, and the screen moves
		// on to Second.
		assertEquals(2, app.feedItems.size());
		assertEquals("Second", text(activity, R.id.feeditem_detail_title));
	}

	@Test
	public void toolbarButtonsAndMenuStartTheIntentsTheirNamesSay() throws Exception {
		FeedItemDetailActivity activity = open("First");
		String link = "http://example.org/first";
		assertEquals(link, click(activity, R.id.feeditem_toolbar_open).getDataString());
		assertEquals("http://www.instapaper.com/m?u=" + enc(link), click(activity, R.id.feeditem_toolbar_mobilize_instapaper).getDataString());
		assertEquals("http://www.google.com/gwt/x?u=" + enc(link), click(activity, R.id.feeditem_toolbar_mobilize_google).getDataString());
		assertEquals("http://www.facebook.com/sharer.php?u=" + enc(link), click(activity, R.id.feeditem_toolbar_share_facebook).getDataString());
		assertEquals("http://twitter.com/share?url=" + enc(link), click(activity, R.id.feeditem_toolbar_share_twitter).getDataString());
		// share_link starts a chooser, and the send intent is its EXTRA_INTENT.
		Intent share = (Intent) click(activity, R.id.feeditem_toolbar_share_link).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(link, share.getStringExtra(Intent.EXTRA_TEXT));

		Intent open = menu(activity, R.id.article_option_menu_open);
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(link, open.getDataString());
		assertEquals("http://www.instapaper.com/m?u=" + enc(link), menu(activity, R.id.article_option_menu_mobilize).getDataString());
		Intent article = (Intent) menu(activity, R.id.article_option_menu_sharearticle).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("First", article.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("text/html", article.getType());
		assertEquals(link, ((Intent) menu(activity, R.id.article_option_menu_sharelink).getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

		// Position 2 is Third, the article saved with no link.
		activity.viewFlow.setSelection(2);
		settle();
		assertEquals("Third", activity.feedItem.getTitle());
		// With no link, open starts nothing and a toast says the link is unavailable.
		assertEquals(null, menu(activity, R.id.article_option_menu_open));
		assertEquals(app.getString(R.string.link_unavailable), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void translateOpensTheTranslationInTheChosenLanguage() throws Exception {
		FeedItemDetailActivity detail = open("First");
		Intent intent = menu(detail, R.id.article_option_menu_translate);
		TranslateActivity activity = Robolectric.buildActivity(TranslateActivity.class, intent).setup().get();
		((android.widget.Spinner) activity.findViewById(R.id.translate_language)).setSelection(1);
		// Lets the spinner's selection reach its listener before translate is clicked; position 1
		// is the one giving tl=fr.
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.translate).performClick();
		assertEquals("http://translate.google.com/translate?sl=auto&tl=fr&u=" + enc("http://example.org/first"),
				shadowOf(app).getNextStartedActivity().getDataString());
		assertTrue(activity.isFinishing());
		// The chosen language position is kept in preferences.
		assertEquals(1, app.preferences.getTranslateLanguageIndex());
	}

	@Test
	public void commentsOfAnItemWithACommentsFeedAreListed() throws Exception {
		// Port 0 takes a free port; the real port is read back from getAddress below.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/comments", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				byte[] body = ("<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>Comments on First</title>"
						+ "<item><title>Nice</title><description>I agree</description></item>"
						+ "<item><title>Wrong</title><description>I do not</description></item></channel></rss>").getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "application/rss+xml; charset=utf-8");
				// The body length is sent ahead so the reply carries a Content-Length, and the
				// body is written in full before the stream closes.
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		String commentsLink = "http://127.0.0.1:" + server.getAddress().getPort() + "/comments";
		FeedItemDetailActivity detail = open("First");
		// The comments link is set only on the in-memory item of the shown page, where the menu
		// handler reads it.
		detail.feedItem.setCommentsLink(commentsLink);
		Intent intent = menu(detail, R.id.article_option_menu_viewcomments);
		assertEquals(commentsLink, intent.getStringExtra("feedurl"));

		CommentsActivity activity = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
		// Waits up to 400 settle rounds for the download and parse to give the list an adapter.
		for (int i = 0; i < 400 && activity.getListAdapter() == null; i++) {
			settle();
		}
		assertEquals(2, activity.getListAdapter().getCount());
		assertEquals("Nice", ((FeedItem) activity.getListAdapter().getItem(0)).getTitle());
		// The channel title becomes the activity title.
		assertEquals("Comments on First", activity.getTitle().toString());
	}

	// decoded by Robolectric's native graphics, as the README's start shows the app
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void anArticleShowsItsCachedImage() throws Exception {
		// A 40 by 30 PNG, all black since TYPE_INT_RGB starts zeroed, is written with ImageIO and
		// stored under the MD5 of IMAGE.
		BufferedImage picture = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(picture, "png", png);
		// Reports external storage as mounted so the cache can write, as the assertion on
		// saveStream requires.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(app.imageCache.saveStream(new ByteArrayInputStream(png.toByteArray()), Md5Hasher.md5(IMAGE)));

		FeedItemDetailActivity detail = open("First");
		TextView description = (TextView) detail.viewFlow.getSelectedView().findViewById(R.id.feeditem_detail_description_txt);
		ImageSpan[] images = ((Spanned) description.getText()).getSpans(0, description.length(), ImageSpan.class);
		assertEquals(1, images.length);
		// A width of 40 matches the stored picture, so the span holds the cached image.
		assertEquals(40, ((BitmapDrawable) images[0].getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void anArticleImageOpensInTheImageViewer() {
		String name = Md5Hasher.md5(IMAGE);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The stored content is three bytes; only the file name and its record matter to this
		// test.
		assertTrue(app.imageCache.saveStream(new ByteArrayInputStream(new byte[] { 1, 2, 3 }), name));
		FeedItemDetailActivity detail = open("First");
		FileCache fileCache = new FileCache();
		fileCache.setFileCacheName(name);
		fileCache.setFileLink(IMAGE);
		fileCache.setFileType(FileCache.FileTypeEnum.Image);
		fileCache.setDownloadStatus(FileCache.DownloadStatusEnum.Success);
		fileCache.setDownloadAttempt(1);
		fileCache.setCacheGuid(detail.feedItem.getCacheGuid());
		// Saved after the screen has opened; the description's spans are read afterwards.
		app.dataManager.saveFileCache(fileCache);

		TextView description = (TextView) detail.viewFlow.getSelectedView().findViewById(R.id.feeditem_detail_description_txt);
		URLSpan[] links = ((Spanned) description.getText()).getSpans(0, description.length(), URLSpan.class);
		assertEquals(1, links.length);
		links[0].onClick(description);
		Intent view = shadowOf(app).getNextStartedActivity();
		// The link uses the mfrdimage scheme, with the item id and then the image URL after three
		// slashes, and the package manager resolves it to ImageViewerActivity.
		assertEquals("mfrdimage://" + detail.feedItem.getFeedItemId() + "///" + IMAGE, view.getDataString());
		assertEquals(ImageViewerActivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);

		ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, view).setup().get();
		settle();
		Intent image = shadowOf(app).getNextStartedActivity();
		assertNotNull(image);
		assertEquals(Intent.ACTION_VIEW, image.getAction());
		assertEquals("image/*", image.getType());
		assertTrue(image.getDataString().endsWith("000" + name + ".png"));
		assertTrue(viewer.isFinishing());
		assertFalse(detail.isFinishing());
	}

	@Test
	public void theRatingReminderAfter800ArticlesAndTheAdViewWhenAdsAreOn() {
		// ads on, as StartupHelper sets them for a build with ads (the article screen runs it too, before its super.onCreate)
		app.registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { Application.ActivityLifecycleCallbacks.class }, new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) {
						// The proxy returns null for every callback; only onActivityCreated for
						// the article screen turns ads on.
						if (method.getName().equals("onActivityCreated") && args[0] instanceof FeedItemDetailActivity)
							app.adsEnabled = true;
						return null;
					}
				}));
		FeedItemDetailActivity activity = open("First");
		ViewGroup ads = (ViewGroup) activity.findViewById(R.id.feeditem_detail_admob);
		assertEquals(1, ads.getChildCount());
		assertTrue(ads.getChildAt(0) instanceof AdView);

		// With the count at 800, moving to the next article brings up the rating dialog.
		app.preferences.setArticleViewCount(800);
		activity.findViewById(R.id.feeditem_toolbar_down).performClick();
		settle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// Pressing OK opens the market page for this package and stores rated.
		confirm();
		Intent market = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
		assertTrue(app.preferences.isRated());

		// not rated yet: cancel only stops the reminder
		pref("SETTINGS_RATED", false);
		// With rated cleared, moving on again shows the reminder once more.
		activity.findViewById(R.id.feeditem_toolbar_down).performClick();
		settle();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// Cancel also stores rated and starts no intent.
		assertTrue(app.preferences.isRated());
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}
}
