/*
 * Fills the enclosure link, type and length of one FeedItem from the attributes of an enclosure
 * start element. The plain RSS attribute names are tried first, and the namespaced RDF forms are
 * used only when the plain one is absent.
 */
package com.wellaren.mobile.feed;

import android.sax.StartElementListener;

import com.wellaren.mobile.data.FeedItem;

import org.xml.sax.Attributes;

/*
 * The enclosure of an item: RSS <enclosure url type length>, or the RDF
 * enclosure module's <enc:enclosure rdf:resource enc:type enc:length>.
 */
final class ItemEnclosureListener implements StartElementListener {

	private FeedParser parent;
	private FeedItem item;

	ItemEnclosureListener(FeedParser parent, FeedItem item) {
		this.parent = parent;
		this.item = item;
	}

	@Override
	public void start(Attributes attributes) {
		// getValue(String) matches the qualified name, so when both forms are present the RSS url
		// wins over rdf:resource.
		String link = attributes.getValue("url") != null ? attributes.getValue("url") : attributes.getValue(RdfFeedParser.RDF, "resource");
		String type = attributes.getValue("type") != null ? attributes.getValue("type") : attributes.getValue(RdfFeedParser.ENCLOSURE, "type");
		String length = attributes.getValue("length") != null ? attributes.getValue("length") : attributes.getValue(RdfFeedParser.ENCLOSURE, "length");
		item.setEnclosureLink(link);
		item.setEnclosureType(type);
		// A length that is not an int, such as "12 MB" or anything above Integer.MAX_VALUE, is
		// stored as null instead of aborting the parse; trim() lets " 1024 " pass.
		try {
			item.setEnclosureLength(length != null ? Integer.valueOf(length.trim()) : null);
		} catch (NumberFormatException ex) {
			item.setEnclosureLength(null);
		}
	}
}
