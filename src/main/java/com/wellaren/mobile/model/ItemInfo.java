/*
 * Public, mutable holder of a title, url, favicon and subscribed flag.
 */
package com.wellaren.mobile.model;

public final class ItemInfo {
    public String title;

    public String url;

    public String favicon;

    public boolean subscribed;
}
