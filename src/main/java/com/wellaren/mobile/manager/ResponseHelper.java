/*
 * Wraps a pooled Apache HttpClient for the app's GET requests and network checks. execute builds
 * an HttpGet with conditional, auth and extra headers, runs it, and copies the status, validators
 * and open entity stream into the app's HttpResponse. The caller reads content and then passes the
 * response to release, which closes the stream. isSuccessful decides on the status alone, and
 * getNetworkType asks the platform's ConnectivityManager.
 */
package com.wellaren.mobile.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.http.HttpRequest;
import com.wellaren.mobile.http.HttpResponse;
import com.wellaren.mobile.util2.LogUtils;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.Map;

/*
 * The HTTP client of the application (ApplicationContext.httpClient): GET over
 * HTTP and HTTPS with the request's conditional headers and basic auth,
 * following redirects through RedirectFollowingHandler.
 */
public final class ResponseHelper {

	private ApplicationContext context;
	private DefaultHttpClient client;

	public ResponseHelper(ApplicationContext context) {
		this.context = context;

		HttpParams params = new BasicHttpParams();
		// 20 s to connect, and 30 s without data before a read times out.
		HttpConnectionParams.setConnectionTimeout(params, 20000);
		HttpConnectionParams.setSoTimeout(params, 30000);
		PoolingClientConnectionManager connectionManager = new PoolingClientConnectionManager();
		// At most 4 simultaneous connections per route, so further requests to the same host wait
		// for a free one.
		connectionManager.setDefaultMaxPerRoute(4);
		client = new DefaultHttpClient(connectionManager, params);
		client.setRedirectHandler(new RedirectFollowingHandler(this));
	}

	public static boolean isSuccessful(HttpResponse response) {
		// Only 2xx counts; null, or a 304 answering the conditional headers, is not successful.
		return response != null && response.statusCode >= 200 && response.statusCode < 300;
	}

	public static void release(HttpResponse response) {
		// The stream is nulled after closing, so a second release does nothing; close failures are
		// only logged.
		if (response != null && response.content != null) {
			try {
				response.content.close();
			} catch (Exception ex) {
				LogUtils.logError(ex);
			}
			response.content = null;
		}
	}

	public final HttpResponse execute(HttpRequest request) throws IOException {
		HttpGet get = new HttpGet(request.getUrl());

		// Null and empty validators are skipped alike, so no blank conditional header is sent.
		if (request.getETag() != null && !request.getETag().equals("")) {
			get.addHeader("If-None-Match", request.getETag());
		}
		if (request.getLastModified() != null && !request.getLastModified().equals("")) {
			get.addHeader("If-Modified-Since", request.getLastModified());
		}
		if (request.getUserName() != null && !request.getUserName().equals("")) {
			// A null password becomes empty (user bob gives bob:); NO_WRAP keeps the Base64 value
			// on one header line.
			String credentials = request.getUserName() + ":" + (request.getPassword() == null ? "" : request.getPassword());
			get.addHeader("Authorization", "Basic " + Base64.encodeToString(credentials.getBytes("UTF-8"), Base64.NO_WRAP));
		}
		// addHeader appends, so an extra header with a built-in name is sent alongside it rather
		// than replacing it.
		for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
			get.addHeader(header.getKey(), header.getValue());
		}

		org.apache.http.HttpResponse httpResponse = client.execute(get);
		HttpResponse response = new HttpResponse();
		response.statusCode = httpResponse.getStatusLine().getStatusCode();
		response.eTag = headerValue(httpResponse, "ETag");
		response.lastModified = headerValue(httpResponse, "Last-Modified");

		HttpEntity entity = httpResponse.getEntity();
		if (entity != null) {
			// The stream stays open for the caller; contentType is empty rather than null without
			// a type header, and charset is null when none is named.
			response.content = entity.getContent();
			response.contentLength = entity.getContentLength();
			response.contentType = entity.getContentType() != null ? entity.getContentType().getValue() : "";
			response.charset = EntityUtils.getContentCharSet(entity);
		}
		return response;
	}

	public final NetworkType getNetworkType() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
		// No service, no active network, or one not connected all mean Offline; types other than
		// Wi-Fi and mobile give Unknown.
		if (info == null || !info.isConnected()) {
			return NetworkType.Offline;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NetworkType.Wifi;
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			return NetworkType.Mobile;
		}
		return NetworkType.Unknown;
	}

	private static String headerValue(org.apache.http.HttpResponse response, String name) {
		// Only the first header of that name is read; an absent header gives null.
		Header header = response.getFirstHeader(name);
		return header == null ? null : header.getValue();
	}
}
