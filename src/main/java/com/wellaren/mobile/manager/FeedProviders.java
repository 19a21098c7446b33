/*
 * Builds the list of feed-source choices from the app configuration. Each configured provider code
 * is mapped to a localized display name, so names and codes share the same index, and
 * getProviderCode turns a selected index back into its code. getSubscriptionItems lists subscribed
 * feeds as checked items. When no provider codes are configured, it also appends unchecked default
 * sources that are not yet subscribed.
 */
package com.wellaren.mobile.manager;

import android.content.Context;

import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.model.SourceItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import point.cours.R;

public final class FeedProviders
{
	public static String PROVIDER_SEARCH = "SEARCH";
	public static String PROVIDER_URL = "URL";
	public static String PROVIDER_GOOGLE_READER = "GOOGLE_READER";
	public static String PROVIDER_OPML = "OPML";
	private static String PROVIDER_BROWSE = "BROWSE";

	private List providerCodes;
	private List providerNames;
	private ApplicationContext appContext;

	public FeedProviders(Context context) {
		this.appContext = ((ApplicationContext)context.getApplicationContext());

		this.providerNames = new ArrayList();

		loadProviders();
	}

	private void loadProviders() {
		this.providerCodes = this.appContext.config.getProviderCodes();

		// When config returns null, providerNames stays an empty list.
		if (this.providerCodes != null) {
			Iterator codeIterator = this.providerCodes.iterator();
			while (codeIterator.hasNext()) {
				String code = (String)codeIterator.next();

				String name = null;

				if (code.equals(PROVIDER_SEARCH))
				{
					name = this.appContext.getString(R.string.search);
				}
				else if (code.equals(PROVIDER_URL))
				{
					name = this.appContext.getString(R.string.feed_url);
				}
				else if (code.equals(PROVIDER_GOOGLE_READER))
				{
					name = this.appContext.getString(R.string.google_reader);
				}
				else if (code.equals(PROVIDER_OPML))
				{
					name = this.appContext.getString(R.string.opml);
				}
				else if (code.equals(PROVIDER_BROWSE))
				{
					name = this.appContext.getString(R.string.browse);
				}
				else {
					// An unrecognized code aborts construction, so every name added lines up
					// one-to-one with a code.
					throw new RuntimeException("Invalid provider code: " + code);
				}

				if (name != null)
					this.providerNames.add(name);
			}
		}
	}

	public final String getProviderCode(int index) {
		// Out-of-range indexes, such as -1 or size(), yield null instead of throwing.
		if ((index >= 0) && (index < this.providerCodes.size())) {
			return (String)this.providerCodes.get(index);
		}
		return null;
	}

	public final List getProviderNames() {
		return this.providerNames;
	}

	public final List getSubscriptionItems() {
		List items = new ArrayList();
		List feeds = this.appContext.dataManager.getFeeds();
		Iterator feedIterator = feeds.iterator();
		while (feedIterator.hasNext()) {
			Feed feed = (Feed)feedIterator.next();
			SourceItem item = new SourceItem();
			item.title = feed.getTitle();
			// Every current subscription is shown as already selected.
			item.checked = true;
			item.link = feed.getLink();
			items.add(item);
		}

		if (this.appContext.config.getProviderCodes().size() == 0) {
			List defaultSources = this.appContext.config.getDefaultSources();
			Iterator sourceIterator = defaultSources.iterator();
			while (sourceIterator.hasNext()) {
				SourceItem source = (SourceItem)sourceIterator.next();
				Iterator subscribedIterator = feeds.iterator();
				boolean findInSubscriptionList = false;
				while (subscribedIterator.hasNext())
				{
					Feed feed = (Feed)subscribedIterator.next();
					// A default source matches a subscription only by exact link equality, and the
					// first match stops the inner scan.
					if (!source.link.equals(feed.getLink())) {
						continue;
					}
					findInSubscriptionList = true;
					break; 
				}
				if (!findInSubscriptionList) {
                    // Unsubscribed defaults come after all subscribed feeds and start unchecked.
                    source.checked = false;
                    items.add(source);
                }
			}

		}
		return items;
	}
}
