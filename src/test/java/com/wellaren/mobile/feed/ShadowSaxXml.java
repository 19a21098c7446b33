/*
 * Replaces both Xml.parse overloads while the shadow is active, so the app's android.sax handlers
 * receive the same SAX events from the JDK parser. A new namespace-aware parser is built for each
 * call, and any failure other than the declared exceptions is wrapped in a SAXException.
 */
package com.wellaren.mobile.feed;

import android.util.Xml;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

// Xml.parse runs Android's native Expat, which Robolectric does not load: the tests parse with the JDK's
// namespace-aware SAX parser instead, into the same ContentHandler (android.sax).
@Implements(Xml.class)
public class ShadowSaxXml {

	@Implementation
	public static void parse(String xml, ContentHandler contentHandler) throws SAXException {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Namespace awareness is needed so that handlers bound to namespaced elements, such as
			// dc:creator or the Atom namespace, receive matching events.
			factory.setNamespaceAware(true);
			XMLReader reader = factory.newSAXParser().getXMLReader();
			reader.setContentHandler(contentHandler);
			reader.parse(new InputSource(new StringReader(xml)));
		} catch (SAXException e) {
			throw e;
		} catch (Exception e) {
			throw new SAXException(e);
		}
	}

	// the same for a stream (OpmlParser)
	@Implementation
	public static void parse(InputStream in, Xml.Encoding encoding, ContentHandler contentHandler) throws IOException, SAXException {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			// A fresh reader for each call, so no parser state is shared between parses.
			XMLReader reader = factory.newSAXParser().getXMLReader();
			reader.setContentHandler(contentHandler);
			InputSource source = new InputSource(in);
			// The enum name becomes a charset name, for example UTF_8 becomes UTF-8.
			source.setEncoding(encoding.name().replace('_', '-'));
			reader.parse(source);
		} catch (IOException | SAXException e) {
			throw e;
		} catch (Exception e) {
			throw new SAXException(e);
		}
	}
}
