package com.wellaren.mobile.wrapper;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.wellaren.mobile.core.GoogleAccount;
import com.wellaren.mobile.net.ResultHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The Google accounts of the device and their auth tokens, through android.accounts.AccountManager.
 * GoogleAccountHelper reaches it only after checkAvailable() has succeeded.
 */
public final class AccountManagerWrapper {

	private static final String ACCOUNT_TYPE = "com.google";

	// the auth token type of the Google Reader service
	private static final String AUTH_TOKEN_TYPE = "reader";

	private AccountManager accountManager;

	public AccountManagerWrapper(Context context) {
		accountManager = AccountManager.get(context);
	}

	// Throws (NoClassDefFoundError) where the platform has no AccountManager
	public static void checkAvailable() {
		AccountManager.class.getName();
	}

	public List getGoogleAccounts() {
		List accounts = new ArrayList();
		for (Account account : accountManager.getAccountsByType(ACCOUNT_TYPE)) {
			accounts.add(new GoogleAccount(account.name));
		}
		return accounts;
	}

	// Asks the account's auth token (the system may ask the user through the activity); waits for it: call off the main thread
	public boolean Authenticate(Activity activity, String accountName, ResultHolder result) throws Exception {
		for (Account account : accountManager.getAccountsByType(ACCOUNT_TYPE)) {
			if (account.name.equals(accountName)) {
				Bundle bundle = accountManager.getAuthToken(account, AUTH_TOKEN_TYPE, null, activity, null, null).getResult();
				result.value = bundle.getString(AccountManager.KEY_AUTHTOKEN);
				return result.value != null;
			}
		}
		return false;
	}
}
