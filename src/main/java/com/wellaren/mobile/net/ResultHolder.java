package com.wellaren.mobile.net;

/** Carries a value out of a call that returns something else (the auth token of AccountManagerWrapper.Authenticate). */
public final class ResultHolder {

	public Object value;
}
