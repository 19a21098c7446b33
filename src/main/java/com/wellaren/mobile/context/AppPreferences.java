/*
 * Wraps the default SharedPreferences in typed getters and setters grouped by topic, each keeping
 * its key and default in one place. Every read goes through the private get helpers, and every
 * setter writes through a put helper that commits at once. List choices pass through getIndex, and
 * enum ones also through getEnum, so a missing, unparseable or out-of-range stored value falls
 * back to the default instead of failing. An instance keeps nothing but the preferences object, so
 * instances built from any context of the app read and write the same file.
 */
package com.wellaren.mobile.context;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.wellaren.mobile.manager.DisplayMode;

import java.util.Locale;

// The user's choices, kept in the default shared preferences (the file SettingsActivity edits and BackupHelper copies).
// Choices out of a list are stored as the index of the value, as a string.
public final class AppPreferences {

	/**
	 * Values returned by getTheme; the stored preference itself is a string, not these numbers.
	 */
	public static final int THEME_DARK = 0;
	public static final int THEME_LIGHT = 1;

	private SharedPreferences prefs;

	/**
	 * Nothing is cached in this class, so every getter reads the value stored at the moment of the
	 * call.
	 */
	public AppPreferences(Context context) {
		this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	private boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	/**
	 * Each put helper opens its own editor and commits synchronously, so the value is written when
	 * the setter returns; a caller setting several keys writes the file once per key.
	 */
	private void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	private int getInt(String key, int defValue) {
		return prefs.getInt(key, defValue);
	}

	private void putInt(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}

	private long getLong(String key, long defValue) {
		return prefs.getLong(key, defValue);
	}

	private void putLong(String key, long value) {
		prefs.edit().putLong(key, value).commit();
	}

	private String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	private void putString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	/**
	 * List choices are kept as strings; the default is turned into a string so that a missing key
	 * parses back to it. For example, a stored "3" gives 3, while a stored "abc" throws
	 * NumberFormatException and gives defValue.
	 */
	private int getIndex(String key, int defValue) {
		try {
			return Integer.parseInt(prefs.getString(key, String.valueOf(defValue)));
		} catch (NumberFormatException e) {
			return defValue;
		}
	}

	private void putIndex(String key, int value) {
		putString(key, String.valueOf(value));
	}

	/**
	 * Bounds check on the stored ordinal: with three constants, index 2 gives the third, while -1
	 * or 3 give defValue.
	 */
	private static <T extends Enum<T>> T getEnum(T[] values, int index, T defValue) {
		return index >= 0 && index < values.length ? values[index] : defValue;
	}

	// //////////////////////////////////////////////
	// Installation
	// //////////////////////////////////////////////

	public int getVersionCode() {
		// Stored as a plain int, unlike the list indexes, and 0 when none has been stored.
		return getInt("SETTINGS_VERSIONCODE", 0);
	}

	public void setVersionCode(int versionCode) {
		putInt("SETTINGS_VERSIONCODE", versionCode);
	}

	public void setRunCount(long runCount) {
		putLong("SETTINGS_RUNCOUNT", runCount);
	}

	public void setLastUpdateTime(long time) {
		putLong("SETTINGS_LASTUPDATETIME", time);
	}

	public boolean isDatabaseImported() {
		return getBoolean("SETTINGS_DATABASEIMPORTED", false);
	}

	/**
	 * The setter takes no argument and always stores true; nothing in this class clears the flag.
	 */
	public void setDatabaseImported() {
		putBoolean("SETTINGS_DATABASEIMPORTED", true);
	}

	public boolean isRated() {
		return getBoolean("SETTINGS_RATED", false);
	}

	public void setRated() {
		putBoolean("SETTINGS_RATED", true);
	}

	public int getArticleViewCount() {
		return getInt("SETTINGS_ARTICLEVIEWCOUNT", 0);
	}

	public void setArticleViewCount(int count) {
		putInt("SETTINGS_ARTICLEVIEWCOUNT", count);
	}

	public boolean isPlaylistHintShown() {
		return getBoolean("SETTINGS_PLAYLISTHINTSHOWN", false);
	}

	public void setPlaylistHintShown() {
		putBoolean("SETTINGS_PLAYLISTHINTSHOWN", true);
	}

	// //////////////////////////////////////////////
	// Updates and cache
	// //////////////////////////////////////////////

	public boolean isUpdateOnStart() {
		return getBoolean("SETTINGS_UPDATES_UPDATEONSTART", false);
	}

	public boolean isWifiOnly() {
		return getBoolean("SETTINGS_UPDATES_WIFIONLY", false);
	}

	public boolean isWifiOnlyPodcast() {
		return getBoolean("SETTINGS_UPDATES_WIFIONLY_PODCAST", false);
	}

	public boolean isSdCardCacheEnabled() {
		return getBoolean("SETTINGS_UPDATES_SDCARDCACHE", false);
	}

	/**
	 * Defaults to true, unlike the other update and cache flags.
	 */
	public boolean isKeepStarred() {
		return getBoolean("SETTINGS_CLEANUP_KEEPSTARRED", true);
	}

	/**
	 * Indexes into the clean-up choices, 0 when unset or unparseable.
	 */
	public int getCleanUpReadIndex() {
		return getIndex("SETTINGS_CLEANUP_READ", 0);
	}

	public int getCleanUpUnreadIndex() {
		return getIndex("SETTINGS_CLEANUP_UNREAD", 0);
	}

	public void setCleanUpReadIndex(int index) {
		putIndex("SETTINGS_CLEANUP_READ", index);
	}

	public void setCleanUpUnreadIndex(int index) {
		putIndex("SETTINGS_CLEANUP_UNREAD", index);
	}

	// //////////////////////////////////////////////
	// Display
	// //////////////////////////////////////////////

	public int getTheme() {
		// Any stored value other than the dark one, and a missing key, give THEME_LIGHT.
		return "DARK_THEME".equals(getString("SETTINGS_DISPLAY_COLORTHEME", "LIGHT_THEME")) ? THEME_DARK : THEME_LIGHT;
	}

	/**
	 * The caller supplies the default, so each screen can pass its own colour when none was
	 * chosen.
	 */
	public int getTitleColor(int defValue) {
		return getInt("SETTINGS_DISPLAY_TITLECOLOR", defValue);
	}

	public int getFooterColor(int defValue) {
		return getInt("SETTINGS_DISPLAY_FOOTERCOLOR", defValue);
	}

	public void setTitleColor(int color) {
		putInt("SETTINGS_DISPLAY_TITLECOLOR", color);
	}

	public void setFooterColor(int color) {
		putInt("SETTINGS_DISPLAY_FOOTERCOLOR", color);
	}

	public String getLanguage() {
		// When unset, returns the device's current language code, read at each call, so it follows
		// a locale change.
		return getString("SETTINGS_DISPLAY_LANGUAGE", Locale.getDefault().getLanguage());
	}

	public String getDateFormat() {
		return getString("SETTINGS_DISPLAY_DATEFORMAT", "");
	}

	public boolean isFullscreen() {
		return getBoolean("SETTINGS_DISPLAY_FULLSCREEN", false);
	}

	public void setFullscreen(boolean fullscreen) {
		putBoolean("SETTINGS_DISPLAY_FULLSCREEN", fullscreen);
	}

	public boolean isHideRead() {
		return getBoolean("SETTINGS_DISPLAY_HIDEREAD", false);
	}

	public void setHideRead(boolean hideRead) {
		putBoolean("SETTINGS_DISPLAY_HIDEREAD", hideRead);
	}

	public boolean isConfirmActions() {
		return getBoolean("SETTINGS_CONFIRMACTIONS", true);
	}

	public boolean isMarkStarAsUnread() {
		return getBoolean("SETTINGS_MARKSTARASUNREAD", false);
	}

	public DisplayMode getDisplayMode() {
		// Stored as the ordinal of the DisplayMode constant, so reordering that enum changes what
		// saved values mean; an unknown ordinal gives List.
		return getEnum(DisplayMode.values(), getIndex("SETTINGS_DISPLAY_DISPLAYMODE", DisplayMode.List.ordinal()), DisplayMode.List);
	}

	public void setDisplayMode(DisplayMode mode) {
		// Writes the ordinal as a string, the form getIndex parses.
		putIndex("SETTINGS_DISPLAY_DISPLAYMODE", mode.ordinal());
	}

	public ListItemStyle getListItemStyle() {
		return getEnum(ListItemStyle.values(), getIndex("SETTINGS_DISPLAY_LISTSTYLE", ListItemStyle.ClassicRich.ordinal()),
				ListItemStyle.ClassicRich);
	}

	public void setListStyle(ListItemStyle style) {
		putIndex("SETTINGS_DISPLAY_LISTSTYLE", style.ordinal());
	}

	public void setArticleStyle(int style) {
		putIndex("SETTINGS_DISPLAY_ARTICLESTYLE", style);
	}

	// index in font_size_entries
	public int getFontSize() {
		// Default 2, the same value AppConfig.getDefaultFontSize returns.
		return getIndex("SETTINGS_DISPLAY_FONTSIZE", 2);
	}

	public void setFontSize(int size) {
		putIndex("SETTINGS_DISPLAY_FONTSIZE", size);
	}

	public void setTitleFontSize(int size) {
		putIndex("SETTINGS_DISPLAY_TITLEFONTSIZE", size);
	}

	public void setFontFace(String fontFace) {
		putString("SETTINGS_DISPLAY_FONTFACE", fontFace);
	}

	public void setTextAlignment(String alignment) {
		putString("SETTINGS_DISPLAY_TEXTALIGNMENT", alignment);
	}

	// images narrower or lower than this many pixels are not shown in articles
	public int getImageLoadSetting() {
		// Kept as a string index like the list choices; its default of 16 matches
		// AppConfig.getMinImageSize.
		return getIndex("SETTINGS_DISPLAY_IMAGEMINSIZE", 16);
	}

	// whether article images are scaled to the screen width
	public boolean getImageSizeSetting() {
		return getBoolean("SETTINGS_DISPLAY_IMAGESCALE", true);
	}

	public boolean isGroupByCategory() {
		return getBoolean("SETTINGS_DISPLAY_GROUPBYCATEGORY", false);
	}

	public boolean isVirtualFeedsEnabled() {
		return getBoolean("SETTINGS_DISPLAY_DISPLAYFAVORITE", true);
	}

	public FeedSortMode getFeedSortOrder() {
		return getEnum(FeedSortMode.values(), getIndex("SETTINGS_DISPLAY_FEEDSORTORDER", FeedSortMode.Title.ordinal()),
				FeedSortMode.Title);
	}

	/**
	 * As with the other enum choices, the stored ordinal is bounds-checked, so a value with no
	 * matching constant falls back to UserDefined.
	 */
	public CategorySortMode getCategorySortOrder() {
		return getEnum(CategorySortMode.values(), getIndex("SETTINGS_DISPLAY_CATEGORYSORTORDER", CategorySortMode.UserDefined.ordinal()),
				CategorySortMode.UserDefined);
	}

	public SwipeAction getSwipeLeftAction() {
		// Left and right swipes have separate keys and defaults: ToggleRead for the left swipe,
		// ToggleStar for the right.
		return getEnum(SwipeAction.values(), getIndex("SETTINGS_DISPLAY_SWIPELEFT", SwipeAction.ToggleRead.ordinal()),
				SwipeAction.ToggleRead);
	}

	public SwipeAction getSwipeRightAction() {
		return getEnum(SwipeAction.values(), getIndex("SETTINGS_DISPLAY_SWIPERIGHT", SwipeAction.ToggleStar.ordinal()),
				SwipeAction.ToggleStar);
	}

	public FeedItemDetailMode getFeedItemDetailMode() {
		// Stored as a name, not an index: THUMBNAIL and TOOLBAR map to their modes, any other
		// string gives None, and an unset key gives Toolbar.
		String value = getString("SETTINGS_DISPLAY_QUICKACTIONBAR", "TOOLBAR");
		if (value.equals("THUMBNAIL"))
			return FeedItemDetailMode.Thumbnail;
		if (value.equals("TOOLBAR"))
			return FeedItemDetailMode.Toolbar;
		return FeedItemDetailMode.None;
	}

	public KeyNavigationMode getKeyNavigationMode() {
		return getEnum(KeyNavigationMode.values(),
				getIndex("SETTINGS_DISPLAY_KEYNAVIGATION", KeyNavigationMode.PreviousNextArticle.ordinal()),
				KeyNavigationMode.PreviousNextArticle);
	}

	public boolean isToolbarUpVisible() {
		// Each toolbar icon has its own flag, and every one is visible by default.
		return getBoolean("SETTINGS_DISPLAY_TOOLBARICONS_UP", true);
	}

	public boolean isToolbarStarVisible() {
		return getBoolean("SETTINGS_DISPLAY_TOOLBARICONS_STAR", true);
	}

	public boolean isToolbarOpenVisible() {
		return getBoolean("SETTINGS_DISPLAY_TOOLBARICONS_OPEN", true);
	}

	public boolean isToolbarInstapaperVisible() {
		return getBoolean("SETTINGS_DISPLAY_TOOLBARICONS_INSTAPAPER", true);
	}

	public boolean isToolbarGoogleVisible() {
		return getBoolean("SETTINGS_DISPLAY_TOOLBARICONS_GOOGLE", true);
	}

	public boolean isToolbarDeleteVisible() {
		return getBoolean("SETTINGS_DISPLAY_TOOLBARICONS_DELETE", true);
	}

	public boolean isToolbarShareLinkVisible() {
		return getBoolean("SETTINGS_DISPLAY_TOOLBARICONS_SHARELINK", true);
	}

	public boolean isToolbarFacebookVisible() {
		return getBoolean("SETTINGS_DISPLAY_TOOLBARICONS_FACEBOOK", true);
	}

	public boolean isToolbarTwitterVisible() {
		return getBoolean("SETTINGS_DISPLAY_TOOLBARICONS_TWITTER", true);
	}

	public boolean isToolbarDownVisible() {
		return getBoolean("SETTINGS_DISPLAY_TOOLBARICONS_DOWN", true);
	}

	// index in the translate_language spinner
	public int getTranslateLanguageIndex() {
		// Stored as an int, not a string index; TranslateLanguageSelectedListener writes only
		// positions inside its own code table.
		return getInt("SETTINGS_TRANSLATELANGUAGE", 0);
	}

	public void setTranslateLanguageIndex(int index) {
		putInt("SETTINGS_TRANSLATELANGUAGE", index);
	}

	// widget page when the widgets show all feeds
	public int getPosition() {
		return getInt("SETTINGS_WIDGETPOSITION", 0);
	}

	public void setPosition(int position) {
		putInt("SETTINGS_WIDGETPOSITION", position);
	}

	// //////////////////////////////////////////////
	// Media
	// //////////////////////////////////////////////

	public PlaylistOrder getPlaylistOrder() {
		return getEnum(PlaylistOrder.values(), getIndex("SETTINGS_MEDIA_PLAYLISTORDER", PlaylistOrder.UserDefined.ordinal()),
				PlaylistOrder.UserDefined);
	}

	public long getPlayingItemId() {
		// Returns -1 when no item id has been stored.
		return getLong("SETTINGS_MEDIA_PLAYINGITEMID", -1L);
	}

	public void setPlayingItemId(long feedItemId) {
		putLong("SETTINGS_MEDIA_PLAYINGITEMID", feedItemId);
	}

	// index in playlist_repeat_entries
	public RepeatMode getRepeatMode() {
		// Index 0 is the default, and any index outside the enum gives Off.
		return getEnum(RepeatMode.values(), getIndex("SETTINGS_MEDIA_REPEAT", 0), RepeatMode.Off);
	}

	/**
	 * Takes the spinner index without checking it; getRepeatMode bounds it when reading.
	 */
	public void setRepeatMode(int index) {
		putIndex("SETTINGS_MEDIA_REPEAT", index);
	}

	// index in playlist_shuffle_entries
	public ShuffleState getShuffleState() {
		return getEnum(ShuffleState.values(), getIndex("SETTINGS_MEDIA_SHUFFLE", 0), ShuffleState.Off);
	}

	/**
	 * Writes the key getShuffleState reads; an index outside ShuffleState reads back as Off.
	 */
	public void setShuffleMode(int index) {
		putIndex("SETTINGS_MEDIA_SHUFFLE", index);
	}

	// minutes
	public int getSleepTimer() {
		// Default 30 minutes; SleepTimerSeekBarChangeListener starts its bar from this value and
		// SleepTimerOkClickListener saves the chosen one.
		return getInt("SETTINGS_MEDIA_SLEEPTIMER", 30);
	}

	public void setSleepTimer(int minutes) {
		putInt("SETTINGS_MEDIA_SLEEPTIMER", minutes);
	}

	// where a page marked for download is fetched from: ORIGINAL (the item's link), INSTAPAPER or GOOGLE (their mobilizers)
	public String getArticleDownloadProvider() {
		// Unset means ORIGINAL; any other stored string is returned as it is for the caller to
		// interpret.
		return getString("SETTINGS_UPDATES_ARTICLEDOWNLOADPROVIDER", "ORIGINAL");
	}

	// //////////////////////////////////////////////
	// Services
	// //////////////////////////////////////////////

	// the feed-finder that the source search queries (ManageSourceSearchTask)
	public String getFeedFinderUrl() {
		// A stored address replaces the built-in default, so the service can be pointed elsewhere
		// without changing code.
		return getString("SETTINGS_SERVICES_FEEDFINDERURL", "http://www.google.com/reader/api/0/feed-finder");
	}

	// the Google Reader API that lists an account's subscriptions (GoogleAccountHelper)
	public String getReaderApiUrl() {
		// Same pattern as getFeedFinderUrl: the stored value wins, and otherwise the built-in base
		// address is returned.
		return getString("SETTINGS_SERVICES_READERAPIURL", "https://www.google.com/reader/api/0/");
	}
}
