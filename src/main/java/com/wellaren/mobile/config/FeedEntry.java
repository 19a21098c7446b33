package com.wellaren.mobile.config;

// One feed of the configuration's default feed list (see AppConfig.getDefaultSources()).
public final class FeedEntry {
	public String title;

	public String link;

	public String encoding;

	public String categoryName = "";

	// "language_COUNTRY", "language" or empty for every locale
	public String locale;

	public boolean enabled = true;

	public boolean downloadNewArticle;

	public boolean downloadNewEnclosure;
}
