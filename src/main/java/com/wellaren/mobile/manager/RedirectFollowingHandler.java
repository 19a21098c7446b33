/*
 * Widens Apache HttpClient's redirect decision so any 301 or 302 response is treated as a
 * redirect, even when the base handler declines it.
 */
package com.wellaren.mobile.manager;

import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

final class RedirectFollowingHandler extends DefaultRedirectHandler {
	private ResponseHelper httpClient;
	
	RedirectFollowingHandler(ResponseHelper httpClient)
	{
		super();
		
		this.httpClient = httpClient;
	}

	@Override
	public final boolean isRedirectRequested(HttpResponse response, HttpContext context)
	{
		boolean redirectRequested = super.isRedirectRequested(response, context);
		
		// The base handler accepts 301 and 302 only for GET and HEAD, so this also follows them
		// for other methods.
		if(!redirectRequested)
		{
			int statusCode = response.getStatusLine().getStatusCode();
			
			if(statusCode == 301 || statusCode == 302)
				redirectRequested = true;
		}
		
		return redirectRequested;
	}

}
