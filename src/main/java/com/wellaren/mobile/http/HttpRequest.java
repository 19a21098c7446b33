/*
 * A mutable holder that callers fill and the client reads back through the getters. Nothing is
 * checked, and each string field stays null until it is set.
 */
package com.wellaren.mobile.http;

import java.util.LinkedHashMap;
import java.util.Map;

/*
 * A GET request for the HTTP client (manager.ResponseHelper): the URL, the
 * conditional headers of the last fetch, basic auth and extra headers.
 */
public final class HttpRequest {
	private String url;
	private String eTag;
	private String lastModified;
	private String userName;
	private String password;
	/**
	 * LinkedHashMap keeps headers in the order they were first added; adding the same name again
	 * replaces the value but keeps its place.
	 */
	private Map<String, String> headers = new LinkedHashMap<String, String>();

	public String getUrl() {
		return url;
	}

	public String getETag() {
		return eTag;
	}

	public String getLastModified() {
		return lastModified;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * Returns the live map, not a copy, so the caller's changes reach this request.
	 */
	public Map<String, String> getHeaders() {
		return headers;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setETag(String eTag) {
		this.eTag = eTag;
	}

	public void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void addHeader(String name, String value) {
		headers.put(name, value);
	}
}
