/*
 * Wires an android.sax element tree for Atom documents: the constructor only registers listeners,
 * which fire as matching elements start or end while a document is parsed. Feed-level title, link
 * and updated go to feed listeners; everything under entry goes to listeners sharing one FeedItem,
 * and AtomItemEndListener runs as each entry closes.
 */
package com.wellaren.mobile.feed;

import android.sax.Element;
import android.sax.RootElement;

import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.data.FeedItem;

/*
 * Parser for Atom 1.0 feeds: <feed> ... <entry> ...
 */
public final class AtomFeedParser extends FeedParser {

	static final String ATOM = "http://www.w3.org/2005/Atom";

	public AtomFeedParser(ApplicationContext context) {
		super(context);

		// One FeedItem is shared by every entry listener, so the fields of each entry collect on
		// this object until the entry's end listener runs.
		FeedItem item = new FeedItem();
		rootElement = new RootElement(ATOM, "feed");
		rootElement.getChild(ATOM, "title").setEndTextElementListener(new AtomTitleListener(this));
		// Atom links keep their URL in the href attribute, so they are caught at element start
		// rather than from text.
		rootElement.getChild(ATOM, "link").setStartElementListener(new AtomWebLinkListener(this));
		rootElement.getChild(ATOM, "updated").setEndTextElementListener(new AtomPubDateListener(this));

		Element entry = rootElement.getChild(ATOM, "entry");
		entry.getChild(ATOM, "id").setEndTextElementListener(new ItemGuidListener(this, item));
		entry.getChild(ATOM, "title").setEndTextElementListener(new AtomItemTitleListener(this, item));
		entry.getChild(ATOM, "link").setStartElementListener(new AtomEnclosureListener(this, item));
		entry.getChild(ATOM, "author").getChild(ATOM, "name").setEndTextElementListener(new FeedAuthorListener(this, item));
		entry.getChild(ATOM, "published").setEndTextElementListener(new AtomItemPubDateListener(this, item));
		// published and updated use the same listener class; when an entry has both, one runs for
		// each in document order.
		entry.getChild(ATOM, "updated").setEndTextElementListener(new AtomItemPubDateListener(this, item));
		entry.getChild(ATOM, "content").setEndTextElementListener(new AtomItemDescriptionListener(this, item));
		entry.getChild(ATOM, "summary").setEndTextElementListener(new AtomSummaryListener(this, item));
		entry.getChild(RdfFeedParser.MEDIA, "group").getChild(RdfFeedParser.MEDIA, "description").setEndTextElementListener(new AtomMediaDescriptionListener(this, item));
		entry.getChild(RdfFeedParser.MEDIA, "thumbnail").setStartElementListener(new AtomThumbnailListener(this, item));
		entry.getChild(RdfFeedParser.ITUNES, "duration").setEndTextElementListener(new AtomEnclosureDurationListener(this, item));
		entry.setEndElementListener(new AtomItemEndListener(this, item));
	}
}
