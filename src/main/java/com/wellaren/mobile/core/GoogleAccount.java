package com.wellaren.mobile.core;

/** A Google account of the device, as GoogleAccountActivity lists it. */
public final class GoogleAccount {

	public String accountName;

	public GoogleAccount(String accountName) {
		this.accountName = accountName;
	}
}
