package com.wellaren.mobile.model;

/** One row of the subscription list: a subscribed feed or a default source. */
public final class SourceItem {
    public String title;

    public String type;

    public String link;

    // Subscribed: the feed is in the database (its properties can be edited)
    public boolean checked;
}
