/*
 * Fetches a feed over HTTP, decodes the body and runs it through a SAX element tree that
 * subclasses build in rootElement, whose listeners fill feed and items. parse sets the current
 * feed and a fresh item list, then fetchFeed sends a conditional request using the stored ETag,
 * Last-Modified value and credentials. It returns NoChange on a 304 or when the body's MD5 matches
 * the last one, otherwise picks an encoding, parses, and records the new hash and validators.
 * Because feed and items are instance fields, one parser should not run two parses at once.
 */
package com.wellaren.mobile.feed;

import android.sax.RootElement;
import android.util.Xml;

import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.data.FeedItem;
import com.wellaren.mobile.http.HttpRequest;
import com.wellaren.mobile.http.HttpResponse;
import com.wellaren.mobile.manager.ResponseHelper;
import com.wellaren.mobile.util2.IoUtils;
import com.wellaren.mobile.util2.LogUtils;
import com.wellaren.mobile.util2.Md5Hasher;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class FeedParser {
	
	private List buffer;
	private ApplicationContext context;	
	
	/**
	 * These fields are read and written by the listeners during Xml.parse, and parse resets them
	 * before each fetch.
	 */
	protected Feed feed;
	protected List items;
	/**
	 * This must be built by a subclass before parse is called, because fetchFeed feeds its content
	 * handler.
	 */
	protected RootElement rootElement;
	
	protected FeedParser(ApplicationContext context) {
		this.context = context;
		buffer = new ArrayList();
	}	
	
	public final FeedParseResult parse(Feed feed) {
		this.feed = feed;
		this.items = new ArrayList();
		return fetchFeed();
	}
	
	protected final FeedParseResult fetchFeed() {
		FeedParseResult result = new FeedParseResult();
		HttpResponse response = null;
		
		try {
			HttpRequest request = new HttpRequest();

			// The stored link is URL-decoded before it is used as the request URL.
			request.setUrl(URLDecoder.decode(feed.getLink()));
			request.setETag(feed.getHTTPETag());
			request.setLastModified(feed.getHTTPLastModified());
			request.setUserName(feed.getHttpAuthUserName());
			request.setPassword(feed.getHttpAuthPassword());
			
			response = context.httpClient.execute(request);
			// On a 304 response, items is still empty, so the feed is given an empty item list.
			if (response.statusCode == 304) {
				feed.setFeedItems(items);
				result.setFeed(feed);
				result.setStatus(ParseStatus.NoChange);
				return result;
			}
			if (ResponseHelper.isSuccessful(response) == false) {
				result.setStatus(ParseStatus.Failed);
				return result;
			}
			
			byte[] contentBytes = IoUtils.readBytes(response.content);
			// The response is released as soon as its body is buffered, and the finally block
			// releases it again on every exit.
			ResponseHelper.release(response);
			
			//check if feed has changed
			String streamHash = Md5Hasher.md5(contentBytes);
			// A matching hash means the body is byte-identical to the last parsed one, so parsing
			// is skipped.
			if (feed.getStreamHash() != null && feed.getStreamHash().equals(streamHash)) {
				feed.setFeedItems(items);
				result.setFeed(feed);
				result.setStatus(ParseStatus.NoChange);
				return result;
			}

			// Detect Character Set			
			if (feed.getEncoding() == null || feed.getEncoding().trim().equals("")) {
				if (response.charset != null && !response.charset.equals("")) {
					feed.setEncoding(response.charset);
				} else {
					feed.setEncoding(IoUtils.detectCharset(contentBytes));
					if (feed.getEncoding() == null || feed.getEncoding().equals("")) {
						feed.setEncoding("utf-8");
					}
				}
			}
			
			// Decode the content with the feed encoding
			String contentBytesString = IoUtils.decodeBytes(contentBytes, feed.getEncoding());
			// A null decode result is treated as a failed parse.
			if (contentBytesString == null) {
				result.setStatus(ParseStatus.Failed);
				return result;
			}
					            
            //parse the feed using sax
            Xml.parse(contentBytesString, rootElement.getContentHandler());           
            
			// the feed is known unchanged only once it has parsed
			feed.setStreamHash(streamHash);
			// Like the hash, the validators are updated only after Xml.parse returns without
			// throwing.
			feed.setHTTPLastModified(response.lastModified);
			feed.setHTTPETag(response.eTag);
            
		} catch (Exception ex) {
			LogUtils.logError(ex);
			result.setStatus(ParseStatus.Failed);
			return result;
		} finally {
			ResponseHelper.release(response);
		}

		//check if any items don't have key
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			FeedItem feedItem = (FeedItem) iterator.next();
			
			if (feedItem.getKey() == null || feedItem.getKey().trim().equals("")) {				
				// Items with a null or blank key get the value of getUniqueKey.
				feedItem.setKey(feedItem.getUniqueKey());
			}
		}
		
		feed.setFeedItems(items);		
		result.setFeed(feed);				
		result.setStatus(ParseStatus.Success);
		return result;
	}

}
