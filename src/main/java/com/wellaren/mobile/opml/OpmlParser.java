/*
 * Parses an OPML stream into a result that holds a title and a flat list of feed edit requests,
 * using Android's SAX element tree. At each outline level, start listeners fill one of two shared
 * scratch objects, and end listeners copy and clear them. Levels two to five append to
 * childOutlines; the end of level one moves those children, grouped under its title, and then
 * itself into requests. The stream is closed after parsing.
 */
package com.wellaren.mobile.opml;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import com.wellaren.mobile.data.FeedEditRequest;
import com.wellaren.mobile.data.OpmlParseResult;
import com.wellaren.mobile.context.ApplicationContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;

public final class OpmlParser {
	private ApplicationContext context;

	public OpmlParser(ApplicationContext context) {
		this.context = context;
	}

	public final OpmlParseResult parse(InputStream is) {
		// A null stream gives null, not an empty result.
		if (is == null) {
			return null;
		}
		final OpmlParseResult result = new OpmlParseResult();

		RootElement root = new RootElement("opml");

		/*
		 * Block level elements
		 */

		root.getChild("head").getChild("title").setEndTextElementListener(new TitleEndListener(this, result));

		// outline holds the level-one element, and childOutline is reused by levels two to five;
		// each end copies it into childOutlines and clears it.
		final FeedEditRequest outline = new FeedEditRequest();
		final List<FeedEditRequest> requests = new ArrayList<FeedEditRequest>();
		final FeedEditRequest childOutline = new FeedEditRequest();
		final List<FeedEditRequest> childOutlines = new ArrayList<FeedEditRequest>();

		// Level 1
		Element lev1 = root.getChild("body").getChild("outline");
		lev1.setEndElementListener(new OutlineEndLevel1Listener(this, childOutlines, outline, requests));
		lev1.setStartElementListener(new OutlineStartLevel1Listener(this, outline));
		// Level 2
		Element lev2 = lev1.getChild("outline");
		lev2.setEndElementListener(new OutlineEndLevel2Listener(this, childOutlines, childOutline));
		lev2.setStartElementListener(new OutlineStartLevel2Listener(this, childOutline));
		// Level 3
		Element lev3 = lev2.getChild("outline");
		lev3.setEndElementListener(new OutlineEndLevel3Listener(this, childOutlines, childOutline));
		lev3.setStartElementListener(new OutlineStartLevel3Listener(this, childOutline));
		// Level 4
		Element lev4 = lev3.getChild("outline");
		lev4.setEndElementListener(new OutlineEndLevel4Listener(this, childOutlines, childOutline));
		lev4.setStartElementListener(new OutlineStartLevel4Listener(this, childOutline));
		// Level 5
		Element lev5 = lev4.getChild("outline");
		lev5.setEndElementListener(new OutlineEndLevel5Listener(this, childOutlines, childOutline));
		lev5.setStartElementListener(new OutlineStartLevel5Listener(this, childOutline));

		// Parsing is synchronous, so every listener has run and requests is complete when this
		// call returns.
		try {
			Xml.parse(is, Xml.Encoding.UTF_8, root.getContentHandler());
		} catch (IOException e) {
			// Both checked failures are rethrown as RuntimeException, so the caller gets no
			// partial result.
			throw new RuntimeException(e);
		} catch (SAXException e) {
			throw new RuntimeException(e);
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {

			}
		}

		// Outlines deeper than five levels have no listeners and never reach this list.
		result.setRequests(requests);

		return result;
	}
}
