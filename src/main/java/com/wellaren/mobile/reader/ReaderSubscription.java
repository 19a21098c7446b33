package com.wellaren.mobile.reader;

/** One subscription of a Google Reader account. */
public final class ReaderSubscription {
    // Google Reader's stream id of the feed: "feed/" and the feed's URL
    public String id;

    public String title;

    public String firstItemMsec;

    private boolean subscribed;

    public String getLink() {
        return id != null && id.startsWith("feed/") ? id.substring(5) : id;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }
}
