package com.wellaren.mobile.config;

import com.wellaren.mobile.context.ListItemStyle;
import com.wellaren.mobile.manager.DisplayMode;
import com.wellaren.mobile.model.LanguageEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// The fixed settings of this build of the application (the user's own choices are in AppPreferences).
public final class AppConfig {

	// //////////////////////////////////////////////
	// Tabs
	// //////////////////////////////////////////////

	public String getTabOrder() {
		return "ALL,LATEST,UNREAD,STAR,PODCAST,SOURCE,WEB";
	}

	public boolean isAllTabEnabled() {
		return true;
	}

	public boolean isLatestTabEnabled() {
		return true;
	}

	public boolean isUnreadTabEnabled() {
		return true;
	}

	public boolean isStarTabEnabled() {
		return true;
	}

	public boolean isPodcastTabEnabled() {
		return true;
	}

	public boolean isSourceTabEnabled() {
		return true;
	}

	public boolean isWebTabEnabled() {
		return true;
	}

	public int getTabColor() {
		return 0xFF2B2B2B;
	}

	public int getTabSelectedColor() {
		return 0xFF3A7BBF;
	}

	// //////////////////////////////////////////////
	// Features of this build
	// //////////////////////////////////////////////

	public boolean isPodcastEnabled() {
		return true;
	}

	public boolean isArticleDownloadEnabled() {
		return true;
	}

	public boolean isManageSourcesEnabled() {
		return true;
	}

	public boolean isAddFeedEnabled() {
		return true;
	}

	public boolean isEditFeedEnabled() {
		return true;
	}

	public boolean hasVirtualFeeds() {
		return true;
	}

	public boolean isFeedListDisplayEnabled() {
		return true;
	}

	public boolean isUncategorizedVisible() {
		return true;
	}

	public boolean isMobilizeEnabled() {
		return true;
	}

	public boolean isRatingReminderEnabled() {
		return true;
	}

	public boolean isHelpUsVisible() {
		return true;
	}

	public boolean isAdsEnabled() {
		return false;
	}

	// the package of the paid version, which the Help Us screen opens in the store (a placeholder: the tree names none)
	public String getProPackageName() {
		return "point.cours.pro";
	}

	public String getAdMobPublisherId() {
		return "";
	}

	// widgets show the items of the feed chosen for them (else of all feeds)
	public boolean isFeedMode() {
		return true;
	}

	public boolean isWidgetFeedSelectionEnabled() {
		return true;
	}

	// "VISIBLE", "HIDDEN", or anything else for automatic
	public String getGalleryVisibility() {
		return "VISIBLE";
	}

	public boolean isResetFeedsOnUpgrade() {
		return false;
	}

	// //////////////////////////////////////////////
	// Names, addresses and limits
	// //////////////////////////////////////////////

	public String getFolderName() {
		return "wellaren";
	}

	// scheme of the article image links that ImageViewerActivity opens (as in the manifest)
	public String getScheme() {
		return "mfrdimage";
	}

	// the Web tab's page, the help page and the feedback address: placeholders, the tree names none
	public String getWebUrl() {
		return "https://news.google.com/";
	}

	public String getHelpUrl() {
		return "http://www.wellaren.com/help";
	}

	public String getFeedbackEmail() {
		return "support@wellaren.com";
	}

	public String getSourceVersionName() {
		return "standard";
	}

	public String getTrackingId() {
		return "";
	}

	// smallest width and height in pixels of an image worth caching and showing
	public int getMinImageSize() {
		return 16;
	}

	// largest image file to download, in KB
	public int getMaxFileSize() {
		return 1024;
	}

	// //////////////////////////////////////////////
	// Defaults for the first run
	// //////////////////////////////////////////////

	public DisplayMode getDefaultDisplayMode() {
		return DisplayMode.List;
	}

	public ListItemStyle getDefaultListStyle() {
		return ListItemStyle.ClassicRich;
	}

	public int getDefaultArticleStyle() {
		return 0;
	}

	// index in font_size_entries
	public int getDefaultFontSize() {
		return 2;
	}

	public int getDefaultTitleFontSize() {
		return 2;
	}

	public String getDefaultFontFace() {
		return "SANS";
	}

	public String getDefaultTextAlignment() {
		return "LEFT";
	}

	// the ways to add a source, as FeedProviders knows them (SEARCH, URL, GOOGLE_READER, OPML, BROWSE)
	public List getProviderCodes() {
		return Arrays.asList("SEARCH", "URL", "GOOGLE_READER", "OPML");
	}

	// the feeds subscribed on the first run (a list of FeedEntry)
	public List getDefaultSources() {
		return new ArrayList();
	}

	public List getLanguages() {
		List languages = new ArrayList();
		languages.add(new LanguageEntry("English", "en"));
		languages.add(new LanguageEntry("Deutsch", "de"));
		languages.add(new LanguageEntry("Español", "es"));
		languages.add(new LanguageEntry("Français", "fr"));
		languages.add(new LanguageEntry("Italiano", "it"));
		languages.add(new LanguageEntry("日本語", "ja"));
		languages.add(new LanguageEntry("한국어", "ko"));
		languages.add(new LanguageEntry("中文", "zh"));
		return languages;
	}
}
