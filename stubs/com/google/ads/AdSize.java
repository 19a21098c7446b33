package com.google.ads;

/**
 * Stand-in for the old AdMob SDK's ad size (the code names its obfuscated constants a and c). Shows and loads no ad.
 */
public final class AdSize {

	public static final AdSize a = new AdSize();
	public static final AdSize c = new AdSize();

	private AdSize() {
	}
}
