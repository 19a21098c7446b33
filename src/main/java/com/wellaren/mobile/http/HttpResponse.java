package com.wellaren.mobile.http;

import java.io.InputStream;

/*
 * The answer of the HTTP client (manager.ResponseHelper): the status, the body
 * stream and the headers the callers read. ResponseHelper.release closes it.
 */
public final class HttpResponse {
	public int statusCode;
	public InputStream content;
	public String contentType;
	/**
	 * -1 until set, so a length of 0 can be told apart from none given.
	 */
	public long contentLength = -1L;
	public String charset;
	public String eTag;
	public String lastModified;
}
