package com.wellaren.mobile.context;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.wellaren.mobile.config.AppConfig;
import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.data.FeedItem;
import com.wellaren.mobile.manager.CacheLocation;
import com.wellaren.mobile.manager.DatabaseManager;
import com.wellaren.mobile.manager.CacheFolder;
import com.wellaren.mobile.manager.PodcastPlayer;
import com.wellaren.mobile.manager.GoogleAccountHelper;
import com.wellaren.mobile.manager.ResponseHelper;
import com.wellaren.mobile.manager.UpdateManager;
import com.wellaren.mobile.manager.ThemeHelper;
import com.wellaren.mobile.manager.VirtualFeeds;
import com.wellaren.mobile.util2.IoUtils;
import com.wellaren.mobile.util2.LogUtils;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.io.File;
import java.util.List;
import java.util.Map;

// The application (named in the manifest): it builds the parts the activities, tasks and managers reach through it.
public class ApplicationContext extends Application {

	/**
	 * Set as the last step of onCreate, so isReady and isWifiConnected see it only once every part
	 * is built.
	 */
	private static ApplicationContext instance;

	public DatabaseManager dataManager;
	public AppPreferences preferences;
	public AppConfig config;
	public AnalyticsTracker tracker;
	public ThemeHelper themeManager;
	public VirtualFeeds virtualFeeds;
	// the HTTP client, and the update manager that refreshes the feeds
	public ResponseHelper httpClient;
	public UpdateManager updateManager;
	// plays the podcasts of the playlist
	public PodcastPlayer player;
	// the Google accounts of the device and their Google Reader subscriptions
	public GoogleAccountHelper readerManager;

	// //////////////////////////////////////////////
	// File caches
	// //////////////////////////////////////////////

	public CacheFolder imageCache;
	// the article images resized to the screen width
	public CacheFolder scaledCache;
	public CacheFolder thumbnailCache;
	public CacheFolder favIconCache;
	// the downloaded podcasts
	public CacheFolder downloadManager;
	// the copies of an article's images that ImageViewerActivity hands to the gallery
	public CacheFolder imageExporter;

	// //////////////////////////////////////////////
	// State shared by the screens
	// //////////////////////////////////////////////

	// the items of the list last loaded (the list screen and the article screen show them), and their feeds by id
	public List<FeedItem> feedItems;
	public Map<Long, Feed> feedMap;
	public Long scrollToItemId;
	public Long selectedFeedId;

	public boolean isForeground;
	// Configuration.SCREENLAYOUT_SIZE_* of the screen, and its size in pixels (set by StartupHelper)
	public int screenSize;
	public int screenWidth;
	public int screenHeight;
	public boolean authorized;
	public boolean adsEnabled;
	public AdProvider adProvider;
	// the theme when the settings were opened
	public int savedTheme;

	// action of the broadcasts that tell the screens to reload
	public String uiAction;

	@Override
	public void onCreate() {
		super.onCreate();
		// Preferences and config come first: createCache reads config for the folder name,
		// CacheFolder reads it for the minimum image size, and applyCacheLocation reads the
		// preferences.
		preferences = new AppPreferences(this);
		config = new AppConfig();
		tracker = new AnalyticsTracker();
		themeManager = new ThemeHelper();
		// Prefixed with the package name so the action belongs to this application alone.
		uiAction = getPackageName() + ".action.SERVICE_TO_UI";

		imageCache = createCache("Image/");
		scaledCache = createCache("Scaled/");
		thumbnailCache = createCache("Thumbnail/");
		favIconCache = createCache("FavIcon/");
		downloadManager = createCache("Podcast/");
		imageExporter = createCache("Export/");
		// Until this runs each cache's base directory is empty and its paths are relative.
		applyCacheLocation();
		// other applications read the exported images
		imageExporter.setCacheLocation(CacheLocation.SDCardCache);

		dataManager = new DatabaseManager(this);
		httpClient = new ResponseHelper(this);
		updateManager = new UpdateManager(this);
		readerManager = new GoogleAccountHelper(this);
		virtualFeeds = new VirtualFeeds(this);
		player = new PodcastPlayer(this);
		instance = this;
	}

	@Override
	public void onTerminate() {
		OpenHelperManager.releaseHelper();
		super.onTerminate();
	}

	/**
	 * Each call gives a new folder object with no location set; the caller picks one with
	 * setCacheLocation.
	 */
	private CacheFolder createCache(String subDir) {
		CacheFolder cache = new CacheFolder(this, config.getFolderName());
		cache.setSubDir(subDir);
		return cache;
	}

	// //////////////////////////////////////////////
	// Version
	// //////////////////////////////////////////////

	public int getVersionCode() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * An empty string when the package is not found.
	 */
	public String getVersionName() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	// //////////////////////////////////////////////
	// Settings and cache location
	// //////////////////////////////////////////////

	// The settings are being changed: the lists drop what they loaded with the old ones.
	public void beginSettingsChange() {
		feedItems = null;
		feedMap = null;
	}

	// The settings were changed: the caches follow the cache location chosen.
	public void endSettingsChange() {
		applyCacheLocation();
	}

	// Puts the caches where the preferences say (internal storage or SD card).
	public void applyCacheLocation() {
		// The export cache is left out; it stays on the SD card as set in onCreate.
		CacheLocation location = preferences.isSdCardCacheEnabled() ? CacheLocation.SDCardCache : CacheLocation.LocalCache;
		imageCache.setCacheLocation(location);
		scaledCache.setCacheLocation(location);
		thumbnailCache.setCacheLocation(location);
		favIconCache.setCacheLocation(location);
		downloadManager.setCacheLocation(location);
	}

	// Moves the files of one cache folder (e.g. "Image/") from the current cache location to the given one.
	public void moveCacheFolder(CacheLocation location, String subDir) {
		// The source location is read from imageCache, as the caches set by applyCacheLocation
		// share one location. subDir must end with a separator, since paths are baseDir + subDir.
		CacheFolder from = createCache(subDir);
		from.setCacheLocation(imageCache.getCacheLocation());
		CacheFolder to = createCache(subDir);
		to.setCacheLocation(location);
		File[] files = new File(from.getBaseDir() + subDir).listFiles();
		// A missing folder lists as null, so there is nothing to move.
		if (files == null)
			return;
		new File(to.getBaseDir() + subDir).mkdirs();
		for (File file : files) {
			try {
				// Only plain files move; a file that fails is logged and the rest still move.
				if (file.isFile())
					IoUtils.moveFile(file, new File(to.getFilePath(file.getName())));
			} catch (Exception e) {
				LogUtils.logError(e);
			}
		}
	}

	// //////////////////////////////////////////////
	// Static helpers
	// //////////////////////////////////////////////

	// whether the application has built its parts
	public static boolean isReady() {
		return instance != null;
	}

	public static boolean isWifiConnected() {
		// False before onCreate has finished, and when there is no active network.
		if (instance == null)
			return false;
		ConnectivityManager manager = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected();
	}

	// after an OutOfMemoryError or when the system runs low on memory
	public static void freeMemory() {
		System.gc();
	}
}
