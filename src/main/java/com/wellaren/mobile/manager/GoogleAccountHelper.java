/*
 * Lists the device's Google accounts, gets an auth token for one of them through an
 * account-manager wrapper, and uses that token to fetch a reader subscription list as JSON. A
 * static block checks once whether the wrapper works. When it does not, account listing returns
 * null and authentication returns false. getSubscriptions sends whatever token the last
 * authenticate call stored. Failures are logged and turned into null or false instead of being
 * thrown.
 */
package com.wellaren.mobile.manager;

import android.app.Activity;

import com.wellaren.mobile.http.HttpRequest;
import com.wellaren.mobile.http.HttpResponse;
import com.wellaren.mobile.reader.ReaderSubscription;
import com.wellaren.mobile.net.ResultHolder;
import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.util2.IoUtils;
import com.wellaren.mobile.util2.LogUtils;
import com.wellaren.mobile.wrapper.AccountManagerWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GoogleAccountHelper {

	private ApplicationContext appContext;
	/**
	 * Set once at class load. Throwable is caught, so linkage errors as well as exceptions from
	 * the check mark the wrapper unavailable.
	 */
	private static boolean accountManagerAvailable;
	private String authToken;
	private boolean authenticated;

	static 
	{
		try
		{
			AccountManagerWrapper.checkAvailable();
			accountManagerAvailable = true;
		}
		catch (Throwable ex)
		{
			accountManagerAvailable = false;
		}
	}
	
	public GoogleAccountHelper(ApplicationContext appContext)
	{
		this.appContext = appContext;
		this.authenticated = false;
	}
	
	public final List getGoogleAccounts() {
		try {
			if (accountManagerAvailable)
			{
				AccountManagerWrapper wrapper = new AccountManagerWrapper(appContext);
				return wrapper.getGoogleAccounts();
			}
			
		} catch (Exception ex) {
			LogUtils.logError(ex);
		} catch (Error er) {
			LogUtils.logError(er);
		}

		// Null means either that the wrapper is unavailable or that the lookup failed; callers
		// cannot tell these apart.
		return null;
	}

	public final boolean authenticate(Activity activity, String accountName)
	{
		boolean succeeded = false;
		
		try 
		{
			if (accountManagerAvailable)
			{
				AccountManagerWrapper wrapper = new AccountManagerWrapper(appContext);
				ResultHolder rHolder = new ResultHolder();
				succeeded = wrapper.Authenticate(activity, accountName, rHolder);
				// The token is read from the holder whatever succeeded is, so a failed attempt can
				// replace an earlier token.
				this.authToken = (String) rHolder.value;
			}
				
		} catch (Exception ex)  {
			LogUtils.logError(ex);
			succeeded = false;
		} catch (Error er) {
			LogUtils.logError(er);
			succeeded = false;
		}
		
		return succeeded;
	}
	
	public final List<ReaderSubscription> getSubscriptions()
	{
		HttpResponse response = null;
		
		try
		{
			HttpRequest request = new HttpRequest();
			request.addHeader("Authorization", "GoogleLogin auth=" + authToken);
			// The path is appended directly to the configured base URL, so that base must end with
			// a slash.
			request.setUrl(appContext.preferences.getReaderApiUrl() + "subscription/list?output=json");
			response = appContext.httpClient.execute(request);
			
			if (ResponseHelper.isSuccessful(response))
			{
				String responseStr = IoUtils.readStreamToString(response.content, "utf-8").toString();
				// The response is released as soon as the body is read, before JSON parsing. The
				// finally block also releases it on every exit.
				ResponseHelper.release(response);
				
				List<ReaderSubscription> subscriptions = new ArrayList<ReaderSubscription>();
				JSONObject jo = new JSONObject(responseStr);
				
				// A missing key throws JSONException, which is caught below, so the method returns
				// null instead of a partial list.
				JSONArray entries = jo.getJSONArray("subscriptions");
				for (int i = 0; i < entries.length(); i++)
				{
					ReaderSubscription subscription = new ReaderSubscription();
					JSONObject entry = entries.getJSONObject(i);
					subscription.id = entry.getString("id");
					subscription.title = entry.getString("title");
					subscription.firstItemMsec = entry.getString("firstitemmsec");
					subscriptions.add(subscription);
				}
				
				return subscriptions;
			}
			
			return null;
		}
		catch (Exception ex) 
		{
			LogUtils.logError(ex);
		}
		finally
		{
			ResponseHelper.release(response);
		}
		
		return null;
	}
}
