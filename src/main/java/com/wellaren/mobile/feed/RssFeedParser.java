/*
 * Builds the android.sax listener tree for RSS 2.0 documents rooted at rss, with items nested
 * inside channel, and defines the Dublin Core and content namespaces RdfFeedParser reuses. Channel
 * title, link, image URL and dates go to feed-level listeners; item children go to listeners
 * sharing one FeedItem, handed to FeedItemEndListener when each item closes.
 */
package com.wellaren.mobile.feed;

import android.sax.Element;
import android.sax.RootElement;

import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.data.FeedItem;

/*
 * Parser for RSS 2.0 (and 0.9x) feeds: <rss><channel> ... <item> ...
 */
public final class RssFeedParser extends FeedParser {

	static final String DC = "http://purl.org/dc/elements/1.1/";
	static final String CONTENT = "http://purl.org/rss/1.0/modules/content/";

	public RssFeedParser(ApplicationContext context) {
		super(context);

		FeedItem item = new FeedItem();
		// The one-argument forms match only elements with no namespace, so RSS tags placed under a
		// default namespace would not be matched.
		rootElement = new RootElement("rss");
		Element channel = rootElement.getChild("channel");
		channel.getChild("title").setEndTextElementListener(new FeedTitleListener(this));
		channel.getChild("link").setEndTextElementListener(new FeedWebLinkListener(this));
		// Only the url child of channel image is read, not the image element's own text.
		channel.getChild("image").getChild("url").setEndTextElementListener(new FeedImageLinkListener(this));
		channel.getChild("pubDate").setEndTextElementListener(new FeedPubDateListener(this));
		channel.getChild("lastBuildDate").setEndTextElementListener(new FeedPubDateSecondListener(this));
		channel.getChild(DC, "date").setEndTextElementListener(new FeedPubDateFallbackListener(this));

		Element entry = channel.getChild("item");
		entry.getChild("title").setEndTextElementListener(new ItemTitleListener(this, item));
		entry.getChild("link").setEndTextElementListener(new ItemLinkListener(this, item));
		entry.getChild("guid").setEndTextElementListener(new ItemGuidListener(this, item));
		entry.getChild("description").setEndTextElementListener(new RssItemDescriptionListener(this, item));
		// description and content:encoded share one listener class, so both texts reach it in
		// document order.
		entry.getChild(CONTENT, "encoded").setEndTextElementListener(new RssItemDescriptionListener(this, item));
		entry.getChild("author").setEndTextElementListener(new FeedAuthorListener(this, item));
		entry.getChild(DC, "creator").setEndTextElementListener(new FeedAuthorListener(this, item));
		// pubDate and dc:date share a listener class, as do author and dc:creator above.
		entry.getChild("pubDate").setEndTextElementListener(new ItemPubDateListener(this, item));
		entry.getChild(DC, "date").setEndTextElementListener(new ItemPubDateListener(this, item));
		// Enclosure URL, type and length are attributes, so the listener fires at element start.
		entry.getChild("enclosure").setStartElementListener(new ItemEnclosureListener(this, item));
		entry.getChild("comments").setEndTextElementListener(new ItemCommentsLinkListener(this, item));
		entry.getChild(RdfFeedParser.WFW, "commentRss").setEndTextElementListener(new ItemCommentsLinkAltListener(this, item));
		entry.getChild(RdfFeedParser.ITUNES, "duration").setEndTextElementListener(new ItemEnclosureDurationListener(this, item));
		entry.getChild(RdfFeedParser.MEDIA, "thumbnail").setStartElementListener(new ItemThumbnailListener(this, item));
		entry.setEndElementListener(new FeedItemEndListener(this, item));
	}
}
