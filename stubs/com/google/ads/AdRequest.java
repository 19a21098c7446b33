package com.google.ads;

/**
 * Stand-in for the old AdMob SDK's ad request. It carries nothing: the stand-in loads no ad.
 */
public final class AdRequest {
}
