/*
 * Builds the android.sax listener tree for RSS 1.0 documents, whose channel and items are siblings
 * under rdf:RDF, and holds namespace URIs the Atom and RSS 2.0 parsers also reference. Channel
 * title and link go to the feed listeners; each item child goes to a listener bound to one shared
 * FeedItem, which FeedItemEndListener receives as each item ends.
 */
package com.wellaren.mobile.feed;

import android.sax.Element;
import android.sax.RootElement;

import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.data.FeedItem;

/*
 * Parser for RDF (RSS 1.0) feeds: <rdf:RDF><channel/> <item/>... </rdf:RDF>
 */
public final class RdfFeedParser extends FeedParser {

	/**
	 * Package-private so the sibling parsers can reuse WFW, ITUNES and MEDIA when matching the
	 * same extension elements.
	 */
	static final String RDF = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";
	static final String RSS = "http://purl.org/rss/1.0/";
	static final String DCTERMS = "http://purl.org/dc/terms/";
	static final String ENCLOSURE = "http://purl.oclc.org/net/rss_2.0/enc#";
	static final String WFW = "http://wellformedweb.org/CommentAPI/";
	static final String ITUNES = "http://www.itunes.com/dtds/podcast-1.0.dtd";
	static final String MEDIA = "http://search.yahoo.com/mrss/";

	public RdfFeedParser(ApplicationContext context) {
		super(context);

		FeedItem item = new FeedItem();
		rootElement = new RootElement(RDF, "RDF");
		Element channel = rootElement.getChild(RSS, "channel");
		channel.getChild(RSS, "title").setEndTextElementListener(new FeedTitleListener(this));
		channel.getChild(RSS, "link").setEndTextElementListener(new FeedWebLinkListener(this));

		// Taken from the root, not from channel: in RSS 1.0 each item is a direct child of
		// rdf:RDF.
		Element entry = rootElement.getChild(RSS, "item");
		entry.getChild(RSS, "title").setEndTextElementListener(new ItemTitleListener(this, item));
		entry.getChild(RSS, "link").setEndTextElementListener(new ItemLinkListener(this, item));
		entry.getChild(RSS, "description").setEndTextElementListener(new ItemDescriptionListener(this, item));
		// content:encoded goes to the summary listener here, while description goes to the
		// description listener.
		entry.getChild(RssFeedParser.CONTENT, "encoded").setEndTextElementListener(new ItemSummaryListener(this, item));
		entry.getChild(RssFeedParser.DC, "creator").setEndTextElementListener(new ItemAuthorListener(this, item));
		entry.getChild(RssFeedParser.DC, "date").setEndTextElementListener(new ItemPubDateListener(this, item));
		// dc:date, dcterms:issued and dcterms:modified each have their own listener class, so how
		// they rank against each other is settled in those classes.
		entry.getChild(DCTERMS, "issued").setEndTextElementListener(new ItemPubDateSecondListener(this, item));
		entry.getChild(DCTERMS, "modified").setEndTextElementListener(new ItemPubDateFallbackListener(this, item));
		entry.getChild(RSS, "comments").setEndTextElementListener(new ItemCommentsLinkListener(this, item));
		entry.getChild(WFW, "commentRss").setEndTextElementListener(new ItemCommentsLinkAltListener(this, item));
		entry.getChild(ENCLOSURE, "enclosure").setStartElementListener(new ItemEnclosureListener(this, item));
		entry.getChild(ITUNES, "duration").setEndTextElementListener(new ItemEnclosureDurationListener(this, item));
		entry.getChild(MEDIA, "thumbnail").setStartElementListener(new ItemThumbnailListener(this, item));
		entry.setEndElementListener(new FeedItemEndListener(this, item));
	}
}
