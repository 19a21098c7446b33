/*
 * Drives the Google Reader import from start to finish under Robolectric. setUp writes a
 * tab-separated subscription file with three feeds, all under one account and token. It serves
 * that file from a local server, puts the server's API URL into the preferences and registers the
 * com.google authenticator. Each test adds accounts with reader tokens. pick then walks
 * ManageSourceActivity, the provider choice and GoogleAccountActivity to open
 * ManageSourceGoogleReaderActivity, and the test checks its rows, toasts or the feeds stored in
 * the data manager. The server is stopped after every test.
 */
package com.wellaren.mobile.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellaren.mobile.data.Feed;
import com.wellaren.stub.ReaderStandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAccountManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import point.cours.R;

import static com.wellaren.mobile.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

// The Google accounts of the host, the Reader subscription list of the one picked (from the stand-in), ticked into feeds
@RunWith(RobolectricTestRunner.class)
public class GoogleReaderImportTest {
	/**
	 * JUnit creates this folder before each test and deletes it after, so the subscription file
	 * and the feed folder start fresh every time.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private ReaderStandInServer stand;
	private ShadowAccountManager accounts;

	@Before
	public void setUp() throws Exception {
		File subscriptions = tmp.newFile("subscriptions.txt");
		// Each line holds account, token, feed URL and title, separated by tabs. Only the first
		// account appears, so the second account's token matches no line.
		ManageSourceTest.write(subscriptions, "alice@gmail.com\ttok-alice\thttp://one.example/rss\tOne\n"
				+ "alice@gmail.com\ttok-alice\thttp://two.example/rss\tTwo\n"
				+ "alice@gmail.com\ttok-alice\thttp://three.example/atom\tThree\n");
		stand = new ReaderStandInServer(tmp.newFolder("feeds"), subscriptions);
		stand.start(0);
		// Points the app's Reader API setting at the running server; it is set before pick builds
		// any activity.
		pref("SETTINGS_SERVICES_READERAPIURL", stand.getReaderApiUrl());
		accounts = shadowOf(AccountManager.get(app()));
		// Registers the account type that account() gives every account it adds.
		accounts.addAuthenticator("com.google");
	}

	@After
	public void tearDown() {
		// @After runs even when a test fails, so the server never outlives its test.
		stand.stop();
	}

	private void account(String name, String token) {
		Account account = new Account(name, "com.google");
		accounts.addAccount(account);
		// Stores the token under the "reader" token type. With the second account's token, the
		// subscription file has no matching line, which aRefusedTokenShowsTheError relies on.
		AccountManager.get(app()).setAuthToken(account, "reader", token);
	}

	// ManageSourceActivity, provider Google Reader, then the account of the given row
	private ManageSourceGoogleReaderActivity pick(int row) {
		ManageSourceActivity manage = Robolectric.buildActivity(ManageSourceActivity.class).setup().get();
		manage.findViewById(R.id.list_edit_button).performClick();
		// Answers the provider chooser opened by the edit button. The result code is Google
		// Reader's index in the provider code list, which is how the choice reaches
		// ManageSourceActivity.
		shadowOf(manage).receiveResult(shadowOf(manage).getNextStartedActivity(), app().config.getProviderCodes().indexOf("GOOGLE_READER"), null);
		Intent intent = shadowOf(manage).getNextStartedActivity();
		GoogleAccountActivity accountActivity = Robolectric.buildActivity(GoogleAccountActivity.class, intent).setup().get();
		ListView list = (ListView) accountActivity.findViewById(R.id.google_account_list);
		// Every caller adds exactly two accounts first, so the account list must show two rows.
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, row, row);
		// Hands the account activity's result back to the manager, which then starts the Reader
		// activity taken on the next line.
		shadowOf(manage).receiveResult(intent, Activity.RESULT_OK, shadowOf(accountActivity).getResultIntent());

		ManageSourceGoogleReaderActivity reader = Robolectric.buildActivity(ManageSourceGoogleReaderActivity.class,
				shadowOf(manage).getNextStartedActivity()).setup().get();
		// Runs queued work until the activity's pendingTasks counter reaches zero, giving up after
		// 100 rounds so a load that never ends cannot hang the test.
		for (int i = 0; i < 100 && reader.pendingTasks > 0; i++) {
			settle();
		}
		return reader;
	}

	@Test
	public void ticksTwoOfTheAccountsSubscriptions() {
		account("alice@gmail.com", "tok-alice");
		account("bob@gmail.com", "tok-bob");
		ManageSourceGoogleReaderActivity reader = pick(0);
		// All three file lines belong to the account at row 0, so three subscriptions are listed
		// in file order, with Two at index 1.
		assertEquals(3, reader.adapter.getCount());
		assertEquals("Two", ((TextView) reader.adapter.getView(1, null, reader.listView).findViewById(R.id.title)).getText().toString());
		reader.adapter.getView(0, null, reader.listView).findViewById(R.id.check).performClick();
		reader.adapter.getView(2, null, reader.listView).findViewById(R.id.check).performClick();
		// After ticking rows 0 and 2 and finishing, exactly the first and third links must be
		// stored; comparing sets ignores their order.
		reader.finish();

		HashSet<String> links = new HashSet<String>();
		for (Feed feed : app().dataManager.getFeeds()) {
			links.add(feed.getLink());
		}
		assertEquals(new HashSet<String>(Arrays.asList("http://one.example/rss", "http://three.example/atom")), links);
	}

	// feeds added by URL have no title until their first fetch: a tick on such a row, and Select all, still save them
	@Test
	public void untitledFeedsTakePartInTickAndSelectAll() {
		untitled("http://two.example/rss");
		account("alice@gmail.com", "tok-alice");
		account("bob@gmail.com", "tok-bob");
		ManageSourceGoogleReaderActivity reader = pick(0);
		untitled("http://one.example/rss"); // added once the list was shown: its row is not ticked
		// Ticking the row of a feed that already exists without a title gives it the title from
		// the subscription list.
		reader.adapter.getView(0, null, reader.listView).findViewById(R.id.check).performClick();
		assertEquals("One", app().dataManager.getFeedByLink("http://one.example/rss").getTitle());
		// Select all must title the untitled Two and add Three without duplicating either link,
		// leaving three feeds.
		reader.findViewById(R.id.select_all).performClick();

		assertEquals(3, app().dataManager.getFeeds().size());
		assertEquals("Two", app().dataManager.getFeedByLink("http://two.example/rss").getTitle());
		assertEquals("Three", app().dataManager.getFeedByLink("http://three.example/atom").getTitle());
	}

	/**
	 * Inserts a feed with only a link and no title, as a feed added by URL looks before its first
	 * fetch.
	 */
	private static void untitled(String link) {
		Feed feed = new Feed();
		feed.setLink(link);
		app().dataManager.insertFeed(feed);
	}

	@Test
	public void aRefusedTokenShowsTheError() {
		account("alice@gmail.com", "tok-alice");
		account("bob@gmail.com", "tok-bob");
		ManageSourceGoogleReaderActivity reader = pick(1);
		// Row 1's token is refused, so loading shows the standard error toast and the empty view
		// and stores no feeds.
		assertEquals(app().getString(R.string.standard_error_message), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, reader.emptyView.getVisibility());
		assertEquals(0, app().dataManager.getFeeds().size());
	}

	@Test
	public void noAccountsShowsNoAccounts() {
		// No accounts were added, so the no-accounts view shows and the count reads "0" followed
		// by the lowercased accounts label.
		GoogleAccountActivity activity = Robolectric.buildActivity(GoogleAccountActivity.class).setup().get();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.no_accounts).getVisibility());
		assertEquals("0 " + app().getString(R.string.accounts).toLowerCase(),
				((TextView) activity.findViewById(R.id.google_account_count)).getText().toString());
	}
}
