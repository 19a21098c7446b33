/*
 * Shows one article from the shared list appContext.feedItems inside a paged ViewFlow and keeps
 * its position in that list in currentIndex. onCreate reads the item id from the launching intent
 * and finds the matching item and its index. It then builds either the thumbnail gallery or the
 * action toolbar, depending on the detail-mode preference, attaches listener objects that each
 * hold this activity, and selects the page. Scrolling, volume keys, the title bar, toolbar buttons
 * and the options menu all lead back to shared methods such as showNext/showPrevious,
 * updateGallery/updateToolbar and the static helpers that take the activity as an argument.
 * Starring, deleting, downloads and the pause-time marking run as task classes. The progress bar
 * is reference-counted through showProgress/hideProgress.
 */
package com.wellaren.mobile.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Html;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaren.mobile.adapter.GalleryAdapter;
import com.wellaren.mobile.adapter.ViewFlowAdapter;
import com.wellaren.mobile.context.AdProvider;
import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.context.FeedItemDetailMode;
import com.wellaren.mobile.context.KeyNavigationMode;
import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.data.FeedItem;
import com.wellaren.mobile.data.FeedItem.ArticleStatusEnum;
import com.wellaren.mobile.data.FeedItem.EnclosureStatusEnum;
import com.wellaren.mobile.helper.StartupHelper;
import com.wellaren.mobile.manager.NetworkType;
import com.wellaren.mobile.manager.ThemeHelper;
import com.wellaren.mobile.util2.LogUtils;
import com.wellaren.mobile.view.scrollview.ObservableScrollView;
import com.wellaren.mobile.view.scrollview.OnScrollViewListener;
import com.wellaren.mobile.view.viewflow.LineFlowIndicator;
import com.wellaren.mobile.view.viewflow.ViewFlow;
import com.wellaren.mobile.view.viewflow.ViewFlow.OutOfBoundListener;
import com.wellaren.mobile.view.viewflow.ViewFlow.ViewAddListener;
import com.wellaren.mobile.view.viewflow.ViewFlow.ViewOutOfBoundListener;
import com.wellaren.mobile.view.viewflow.ViewFlow.ViewSwitchListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.net.URLEncoder;
import java.util.List;

import point.cours.R;

public class FeedItemDetailActivity extends Activity implements OnScrollViewListener{

    /**
     * Cast from getApplicationContext() at the start of onCreate, before super.onCreate. Almost
     * every method reads preferences, config, feedItems or feedMap through it, so none of them can
     * run before onCreate has assigned it.
     */
    protected ApplicationContext appContext;

	/**
	 * Filled from the "feeditemid" intent extra. It stays 0 when the extra is absent.
	 */
	private long feedItemId;
	/**
	 * The element of appContext.feedItems whose id equals feedItemId. It stays null when no
	 * element matches, and onResume then finishes the activity.
	 */
	FeedItem feedItem;
	ViewFlow viewFlow;
	ViewFlowAdapter pagerAdapter;
	ProgressBar progressBar;
    /**
     * Number of loads currently reported through showProgress and not yet ended by hideProgress.
     * The progress bar stays visible while this is above zero.
     */
    int loadingCount = 0;
    GalleryAdapter galleryAdapter;
    ObservableScrollView scrollView;
    /**
     * Wanted visibility of the gallery (Thumbnail mode) and of the toolbar (Toolbar mode).
     * onScrollChanged sets these, and updateGallery/updateToolbar make the views match them.
     */
    boolean galleryVisible = true;
    boolean toolbarVisible = true;
    /**
     * Index of the shown article in appContext.feedItems. showNext/showPrevious step from it, and
     * selectGalleryItem mirrors it in the gallery.
     */
    int currentIndex;
    /**
     * Index last passed to the gallery. Starting at -1 makes sure the first selectGalleryItem call
     * always selects, because no real index equals -1.
     */
    int lastSelectedIndex = -1;

    /**
     * Each listener gets this activity while the instance is being constructed, before onCreate
     * runs. At that moment appContext, viewFlow, progressBar and the other views are still null.
     */
    private ViewOutOfBoundListener viewOutOfBoundListener = new OutOfBoundViewListener(this);
    private ViewSwitchListener viewSwitchListener = new ViewSwitchHandler(this);
    private ViewAddListener viewAddListener = new ViewAddHandler(this);
    private OutOfBoundListener outOfBoundListener = new OutOfBoundHandler(this);
    View.OnClickListener scrollUpClickListener = new ScrollUpClickListener(this);
    View.OnClickListener scrollDownClickListener = new ScrollDownClickListener(this);
    View.OnClickListener podcastClickListener = new PodcastClickListener(this);    
    private View.OnTouchListener titleBarTouchListener = new TitleBarTouchHandler(this);
    /**
     * Created in onCreate only when appContext.feedItems is not null. If the activity finishes
     * early, it stays null.
     */
    GestureDetector gestureDetector;
    /**
     * Package-visible because the static setContentClickListeners reads contentClickListener and
     * titleClickListener from the activity it is given.
     */
    View.OnClickListener contentClickListener = new ContentClickListener(this);
    View.OnClickListener titleClickListener = new ShareMenuClickListener(this);
    

    private View.OnClickListener shareLinkClickListener = new ShareLinkClickListener(this);
    private View.OnClickListener starClickListener = new StarClickListener(this);
    private View.OnClickListener upClickListener = new PreviousClickListener(this);
    private View.OnClickListener openClickListener = new DetailNavigateClickListener(this);
    private View.OnClickListener instapaperClickListener = new InstapaperClickListener(this);
    private View.OnClickListener googleClickListener = new GoogleMobilizerClickListener(this);
    private View.OnClickListener downClickListener = new NextClickListener(this);
    private View.OnClickListener deleteClickListener = new DeleteClickListener(this);
    private View.OnClickListener facebookClickListener = new FacebookShareClickListener(this);
    private View.OnClickListener twitterClickListener = new TwitterShareClickListener(this);
    
    // Attach the click listeners to the title, subtitle, description and time of an article view
    static void setContentClickListeners(FeedItemDetailActivity activity, View view) {
    	// The four views are looked up first, and then listeners are set in the order title,
    	// description, time, subtitle. If one of the views is missing, the call on it throws. The
    	// listeners set before it stay attached, the rest are skipped, and the exception is
    	// logged.
    	try {
    		TextView titleView = (TextView)view.findViewById(R.id.feeditem_detail_title);
    		TextView subtitleView = (TextView)view.findViewById(R.id.feeditem_detail_subtitle);
    		TextView descriptionView = (TextView)view.findViewById(R.id.feeditem_detail_description_txt);
    		TextView timeView = (TextView)view.findViewById(R.id.feeditem_detail_time);
    		// Only the title gets titleClickListener. The other three text views share
    		// contentClickListener.
    		titleView.setOnClickListener(activity.titleClickListener);
    		descriptionView.setOnClickListener(activity.contentClickListener);
    		timeView.setOnClickListener(activity.contentClickListener);
    		subtitleView.setOnClickListener(activity.contentClickListener);
    	}
    	catch (Exception ex) {
    		LogUtils.logError(ex);
    	}
    }

    /**
     * Both the download and the undownload article menu entries call this same method.
     * ArticleStatusToggleTask, which gets the activity, therefore decides which of the two actions
     * happens.
     */
    private void downloadArticle() {
    	try
		{
    		ArticleStatusToggleTask  articleStatusToggleTask = new ArticleStatusToggleTask(this);
    		articleStatusToggleTask.execute();
		}
		catch (Exception ex)
		{
			LogUtils.logError(ex);
		}
	}


	/**
	 * Makes the thumbnail gallery match galleryVisible. Outside Thumbnail mode it always hides the
	 * gallery. In Thumbnail mode a config value of "HIDDEN" or "VISIBLE" fixes the visibility
	 * whatever the scrolling does; any other value means auto mode. Example in auto mode: the
	 * gallery is GONE and galleryVisible is true, so it becomes VISIBLE, the current item is
	 * selected and the adapter is refreshed.
	 */
	final void updateGallery()
    {
    	try 
    	{
    	    Gallery gallery = (Gallery)findViewById(R.id.feeditem_detail_gallery);
    	    if (appContext.preferences.getFeedItemDetailMode() == FeedItemDetailMode.Thumbnail)
    	    {
    	    	// getGalleryVisibility() is compared with equals on the returned value. A null
    	    	// result throws here, and the outer catch logs it.
    	    	if (appContext.config.getGalleryVisibility().equals("HIDDEN"))
    	    	{
    	    		gallery.setVisibility(View.GONE);
    	    	}
    	    	else if (appContext.config.getGalleryVisibility().equals("VISIBLE"))
    	    	{
    	    		gallery.setVisibility(View.VISIBLE);
    	    	}
    	    	else
    	    	{
    	    		// Auto Mode
        	    	if (gallery.getVisibility() == View.VISIBLE && galleryVisible == true)
        	    	{
        	    		// Already visible, nothing to do
        	    		return;
        	    	}
        	    	else if (gallery.getVisibility() == View.GONE && galleryVisible == false)
        	    	{
        	    		// Already hidden, nothing to do
        	    		return;
        	    	}
        	    	else
        	    	{
        	    		if (galleryVisible)
        	    		{
        	    			gallery.setVisibility(View.VISIBLE);
        	    		}
        	    		else
        	    		{
        	    			gallery.setVisibility(View.GONE);
        	    		}
        	    	}
    	    	}
    	    	
    	    	// In the fixed HIDDEN/VISIBLE modes this still depends on galleryVisible. For
    	    	// example, the gallery can be forced visible while scrolling has set
    	    	// galleryVisible to false, and then the selection is not refreshed.
    	    	if(galleryVisible){
    	    		selectGalleryItem();
    	    		galleryAdapter.notifyDataSetChanged();
    	    	}
    	    	
    	    }
    	    else
    	    {
    	    	gallery.setVisibility(View.GONE);
    	    }
		}
    	catch (Exception ex) 
    	{
			LogUtils.logError(ex);
		}
    }

    /**
     * Sends the article title as subject and its link as plain text through a chooser titled with
     * the app name. A null item or null link throws here, and the exception is only logged.
     */
    final void shareLink(FeedItem item) {
    	try {
    		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
	    	shareIntent.setType("text/plain");
	    	shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, item.getTitle());
	    	shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, item.getLink().toString());
	    	startActivity(Intent.createChooser(shareIntent, getString(R.string.app_name)));
    	}
    	catch (Exception ex) {
			LogUtils.logError(ex);
		}
    }

    /**
     * Same rules as auto mode in updateGallery, but for the toolbar and without any config
     * override. The toolbar is hidden outside Toolbar mode. When it already matches
     * toolbarVisible, nothing happens.
     */
    final void updateToolbar()
    {
    	try 
    	{
    	    LinearLayout toolbar = (LinearLayout)findViewById(R.id.feeditem_toolbar);
    	    if (appContext.preferences.getFeedItemDetailMode() == FeedItemDetailMode.Toolbar)
    	    {
    	    	if (toolbar.getVisibility() == View.VISIBLE && toolbarVisible == true)
    	    	{
    	    		// Already visible, don't do anything
    	    	}
    	    	else if (toolbar.getVisibility() == View.GONE && toolbarVisible == false)
    	    	{
    	    		// Already hidden, don't do anything
    	    	}
    	    	else
    	    	{
    	    		if (toolbarVisible)
    	    		{
    	    			toolbar.setVisibility(View.VISIBLE);
    	    			}
    	    		else
    	    		{
    	    			toolbar.setVisibility(View.GONE);
    	    		}
    	    	}
    	    }
    	    else
    	    {
    	    	toolbar.setVisibility(View.GONE);
    	    }
		}
    	catch (Exception ex) 
    	{
			LogUtils.logError(ex);
		}
    }

    /**
     * Sets FLAG_FULLSCREEN through the window attributes and adds the two layout flags.
     * exitFullscreen clears exactly these three flags, so the two methods undo each other.
     * onResume calls one of them according to the saved fullscreen preference.
     */
    final void enterFullscreen() 
    { 
        try 
        { 
            WindowManager.LayoutParams attrs = getWindow().getAttributes(); 
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN; 
            getWindow().setAttributes(attrs); 
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS); 
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN); 
        } 
        catch (Exception ex) 
        { 
            LogUtils.logError(ex); 
        } 

    } 

    // Show the feed icon and the unread/total article count in the title bar
    static void updateTitleBar(FeedItemDetailActivity activity) {
    	try {
    		int unreadCount = 0;
    		ImageView iconView = (ImageView)activity.findViewById(R.id.title_icon);
    		// The feed is looked up in feedMap by the item's feed id. If there is no entry, feed
    		// is null: the icon falls back to rss_yellow, either through the else branch or
    		// through the inner catch, and feed.getTitle then throws. That exception is logged and
    		// the title text is left unchanged.
    		Feed feed = (Feed)activity.appContext.feedMap.get(activity.feedItem.getFeed().getFeedId());
    		// This inner try keeps an icon-loading failure from skipping the count and title
    		// update below; any such failure just shows the default icon.
    		try {
    			// The cached favicon is used only when the cache exists, the feed has an MD5 key
    			// and a file exists for that key. In every other case, and when loading returns
    			// null, rss_yellow is shown.
    			if (activity.appContext.favIconCache != null && feed.getFavIconUrlMD5() != null && activity.appContext.favIconCache.fileExists(feed.getFavIconUrlMD5())) {
    				Drawable drawable = activity.appContext.favIconCache.loadDrawable(feed.getFavIconUrlMD5());
    				if (drawable != null) {
    					iconView.setImageDrawable(drawable);
    				}
    				else {
    					iconView.setImageResource(R.drawable.rss_yellow);
    				}
    			}
    			else {
    				iconView.setImageResource(R.drawable.rss_yellow);
    			}
    		}
    		catch (Exception ex) {
    			iconView.setImageResource(R.drawable.rss_yellow);
    		}
    		TextView titleView = (TextView)activity.findViewById(R.id.title_text);
    		int totalCount;
    		// Counts over the whole appContext.feedItems list. Example: 10 items, 3 of them
    		// unread, and a feed titled "News" give the title "News (3/10)". A null list gives
    		// "(0/0)".
    		if (activity.appContext.feedItems != null) {
    			totalCount = activity.appContext.feedItems.size();
    			for (int index = 0; index < totalCount; index++) {
    				if (!((FeedItem)activity.appContext.feedItems.get(index)).getIsRead()) {
    					unreadCount++;
    				}
    			}
    		}
    		else {
    			totalCount = 0;
    		}
    		titleView.setText(feed.getTitle() + String.format(" (%d/%d)", unreadCount, totalCount));
    	}
    	catch (Exception ex) {
    		LogUtils.logError(ex);
    	}
    }

    /**
     * Moves the gallery to currentIndex without animation, and only when the index differs from
     * the last one passed. Example: lastSelectedIndex -1 and currentIndex 4 select item 4; a
     * second call while currentIndex is still 4 does nothing.
     */
    final void selectGalleryItem(){
    	
    	try {
    		Gallery gallery = (Gallery)findViewById(R.id.feeditem_detail_gallery);
    		if(lastSelectedIndex != currentIndex)
    			gallery.setSelection(currentIndex,false);
    		lastSelectedIndex = currentIndex;
    	}
    	catch (Exception e){
    		LogUtils.logError(e);
    	}
    }
    
    
    /**
     * Only asks viewFlow to show the page after currentIndex. currentIndex itself is not changed
     * here, and no bound check is made against the size of the list.
     */
    final void showNext()
    {
    	try {
    			int newIndex = currentIndex + 1 ;
    			viewFlow.setSelection(newIndex);
    		}
    	catch (Exception ex) {
			LogUtils.logError(ex);
		}
    }

    // Count the viewed article and ask the user to rate the app once enough articles were viewed
    static void checkRatingReminder(FeedItemDetailActivity activity) {
    	// The view counter goes up on every call, before the check. Example: a stored count of 799
    	// becomes 800, which is not above 800, so no dialog appears. The next call makes it 801
    	// and the dialog shows. It shows again on every later call while the reminder is enabled,
    	// the app is not marked rated and the network is not offline.
    	activity.appContext.preferences.setArticleViewCount(activity.appContext.preferences.getArticleViewCount() + 1);
    	if (activity.appContext.config.isRatingReminderEnabled() && !activity.appContext.preferences.isRated() && activity.appContext.preferences.getArticleViewCount() > 800
    			&& activity.appContext.httpClient.getNetworkType() != NetworkType.Offline) {
    		AlertDialog dialog = new AlertDialog.Builder(activity).create();
    		dialog.setTitle(R.string.help_us);
    		dialog.setMessage(activity.getString(R.string.rating_reminder));
    		dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.rate_us), new MarketRateClickListener(activity));
    		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.cancel), new RatingReminderCancelListener(activity));
    		dialog.show();
    	}
    }

    /**
     * Mirror of showNext. It asks for currentIndex - 1, so at index 0 it requests -1 and leaves
     * that case to viewFlow.
     */
    final void showPrevious()
    {
    	try {
    			int newIndex = currentIndex - 1 ;
    			viewFlow.setSelection(newIndex);
    		}
    	catch (Exception ex) {
    		LogUtils.logError(ex);
    	}
    }
    final void exitFullscreen() 
    { 
        try 
        { 
            WindowManager.LayoutParams attrs = getWindow().getAttributes(); 
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN; 
            getWindow().setAttributes(attrs); 
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS); 
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN); 
        } 
        catch (Exception ex) 
        { 
            LogUtils.logError(ex); 
        } 

    } 

    /**
     * Opens the article link with an ACTION_VIEW intent. A null link throws, and the exception is
     * only logged.
     */
    static void openLink(FeedItemDetailActivity activity) {
    	try {
    		Intent browserIntent = new Intent(Intent.ACTION_VIEW);
    		browserIntent.setData(Uri.parse(activity.feedItem.getLink().toString()));
    		activity.startActivity(browserIntent);
    	}
    	catch (Exception ex) {
    		LogUtils.logError(ex);
    	}
    }

    // Hide the progress bar once no loading is left
    static void hideProgress(FeedItemDetailActivity activity) {
    	try {
    		// Each call ends one load. Example: two showProgress calls give a count of 2. The
    		// first hideProgress leaves 1 and keeps the bar. The second reaches 0 and hides it. An
    		// extra hide would reach -1, which is reset to 0 so the count cannot drift negative.
    		activity.loadingCount--;
    		if (activity.loadingCount <= 0) {
    			activity.progressBar.setVisibility(View.GONE);
    			activity.loadingCount = 0;
    		}
    	}
    	catch (Exception ex) {
    		LogUtils.logError(ex);
    	}
    }

    /**
     * Every call adds one pending load and shows the bar, even when it is already visible. Each
     * call needs one matching hideProgress.
     */
    static void showProgress(FeedItemDetailActivity activity) {
    	try {
    		activity.loadingCount++;
    		activity.progressBar.setVisibility(View.VISIBLE);
    	}
    	catch (Exception ex) {
    		LogUtils.logError(ex);
    	}
    }

    /**
     * The link is URL-encoded and passed as the u query parameter. The one-argument
     * URLEncoder.encode uses the platform default charset.
     */
    static void openInstapaper(FeedItemDetailActivity activity) {
    	try {
    		Intent intent = new Intent(Intent.ACTION_VIEW);
    		intent.setData(Uri.parse("http://www.instapaper.com/m?u=" + URLEncoder.encode(activity.feedItem.getLink())));
    		activity.startActivity(intent);
    	}
    	catch (Exception ex) {
    		LogUtils.logError(ex);
    	}
    }

    /**
     * Same pattern as openInstapaper, with the link passed to the Google mobilizer address.
     */
    static void openGoogleMobilizer(FeedItemDetailActivity activity) {
    	try {
    		Intent intent = new Intent(Intent.ACTION_VIEW);
    		intent.setData(Uri.parse("http://www.google.com/gwt/x?u=" + URLEncoder.encode(activity.feedItem.getLink())));
    		activity.startActivity(intent);
    	}
    	catch (Exception ex) {
    		LogUtils.logError(ex);
    	}
    }

    /**
     * Opens the Facebook sharer page in a browser intent, with the encoded article link as the u
     * parameter.
     */
    static void shareOnFacebook(FeedItemDetailActivity activity) {
    	try {
    		Intent intent = new Intent(Intent.ACTION_VIEW);
    		intent.setData(Uri.parse("http://www.facebook.com/sharer.php?u=" + URLEncoder.encode(activity.feedItem.getLink().toString())));
    		activity.startActivity(intent);
    	}
    	catch (Exception ex) {
    		LogUtils.logError(ex);
    	}
    }

    /**
     * Opens the Twitter share page, with the encoded article link as the url parameter.
     */
    static void shareOnTwitter(FeedItemDetailActivity activity) {
    	try {
    		Intent intent = new Intent(Intent.ACTION_VIEW);
    		intent.setData(Uri.parse("http://twitter.com/share?url=" + URLEncoder.encode(activity.feedItem.getLink().toString())));
    		activity.startActivity(intent);
    	}
    	catch (Exception ex) {
    		LogUtils.logError(ex);
    	}
    }

	/**
	 * Both the download and the undownload podcast menu entries call this, so PodcastDownloadTask
	 * decides which action to take.
	 */
	public final void downloadPodcast() {
		try
		{
			PodcastDownloadTask podcastDownloadTask = new PodcastDownloadTask(this);
			podcastDownloadTask.execute();
		}
		catch (Exception ex)
		{
			LogUtils.logError(ex);
		}
	}

    
    /**
     * The item is marked deleted in memory before the task starts. A second call for the same item
     * therefore does nothing, and so does a null item. There is no catch here, so exceptions reach
     * the caller; onOptionsItemSelected catches them.
     */
    public final void deleteItem(FeedItem feedItem) {
    	
    	if (feedItem != null && !feedItem.getIsDeleted()) {
    		feedItem.setIsDeleted(true);	
    		FeedItemDeleteTask feedItemDeleteTask = new FeedItemDeleteTask(FeedItemDetailActivity.this, feedItem);
			feedItemDeleteTask.execute();    		
    	}
    }

    /**
     * The item is passed as given, which may be null. Any exception while creating or starting the
     * task is logged.
     */
    public final void toggleStar(FeedItem feedItem) {
    	try {	
    			FeedItemStarTask feedItemStarTask = new FeedItemStarTask(FeedItemDetailActivity.this, feedItem);
    			feedItemStarTask.execute();    
    		}
		catch (Exception e) {
			LogUtils.logError(e);
		}
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
    	boolean result = true;
    	if (appContext.preferences.getKeyNavigationMode() == KeyNavigationMode.PreviousNextArticle) {
    		
    		int action = event.getAction();
            int keyCode = event.getKeyCode();
    		switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (action == KeyEvent.ACTION_UP) {
                	showPrevious();
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (action == KeyEvent.ACTION_UP) {
                    showNext();
                }
                break;
            default:
                result = super.dispatchKeyEvent(event);
                break;
    		}
    	}
    	else if (appContext.preferences.getKeyNavigationMode() == KeyNavigationMode.ScrollUpDown) {
    		int action = event.getAction();
            int keyCode = event.getKeyCode();
    		switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // The key is consumed even when scrollView is null. In that case nothing scrolls.
                if (action == KeyEvent.ACTION_UP && scrollView != null) {
                	scrollView.pageScroll(View.FOCUS_UP);
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (action == KeyEvent.ACTION_UP && scrollView != null) {
                    scrollView.pageScroll(View.FOCUS_DOWN);
                }
                break;
            default:
                result = super.dispatchKeyEvent(event);
                break;
    		}
    	}
    	else {
    		result = super.dispatchKeyEvent(event);
    	}
    	return result;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	// The theme is applied before the framework handles the change, and the new configuration
    	// is then forwarded to viewFlow.
    	ThemeHelper.applyTheme(this);
    	super.onConfigurationChanged(newConfig);
    	viewFlow.onConfigurationChanged(newConfig);
    }
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
       
    	// appContext is set and StartupHelper is started before super.onCreate, so both are
    	// already in place when the rest of the setup runs.
    	appContext = (ApplicationContext)this.getApplicationContext();
    	new StartupHelper(this).start();
        
    	super.onCreate(savedInstanceState);
        
        try {     
           
        	setContentView(R.layout.feeditem_detail);
        	
        	try {
	            // When extras exist without "feeditemid", finish() is called but the setup below
	            // still runs. feedItemId stays 0, so normally no item matches and onResume
	            // finishes the activity. When there are no extras at all, nothing is done here.
	            Bundle extras = getIntent().getExtras();
	            if (extras != null) {
	                if (extras.containsKey("feeditemid")) {
	                	feedItemId = extras.getLong("feeditemid");
	                }
	                else {
	                    finish();
	                }
	            }
        	}
        	catch (Exception ex)
	    	{
        		LogUtils.logError(ex);
	    	}
        	
	        // finish() does not return from onCreate; the else branch is what skips the rest of
	        // the setup when the list is null.
	        if (appContext.feedItems == null)
	        {
	        	FeedItemDetailActivity.this.finish();
	        }
	        else
	        {
		        // Find the selected feed item
		        for (FeedItem item : (List<FeedItem>)appContext.feedItems)
		        {
		        	// Linear search by id. The loop stops at the first match, and currentIndex is
		        	// that item's position found by indexOf.
		        	if (item.getFeedItemId() == this.feedItemId)
		        	{
		        		feedItem = item;
		        		currentIndex = appContext.feedItems.indexOf(item);
		        		break;
		        	}
		        }
		        
	    	    gestureDetector = new GestureDetector(this, new FeedItemDoubleTapListener(this)); 
		        
		        
		        // Show or hide podcast button depending on user preferences
		        ImageView buttonPodcastView = (ImageView)findViewById(R.id.title_button_podcast);
		        View dividerPodcastView = findViewById(R.id.title_divider_podcast);
		        
		        // The podcast title button and its divider are shown or hidden together, following
		        // the podcast setting in config.
		        if(appContext.config.isPodcastEnabled())
		        {
		        	buttonPodcastView.setVisibility(View.VISIBLE);
		        	dividerPodcastView.setVisibility(View.VISIBLE);
		        }
		        else
		        {
		        	buttonPodcastView.setVisibility(View.GONE);
		        	dividerPodcastView.setVisibility(View.GONE);
		        }
	
	            try 
	        	{    
	        	    Gallery gallery = (Gallery)findViewById(R.id.feeditem_detail_gallery);
	        	    // The gallery adapter and the item click listener are created only in
	        	    // Thumbnail mode. In other modes galleryAdapter stays null, and updateGallery
	        	    // reaches its adapter call only in Thumbnail mode.
	        	    if (appContext.preferences.getFeedItemDetailMode() == FeedItemDetailMode.Thumbnail)
	        	    {
	        	    	gallery.setVisibility(View.VISIBLE);
	        	    	{
            	    		galleryAdapter = new GalleryAdapter(appContext);
            	    		gallery.setAdapter(galleryAdapter);
            	    		AdapterView.OnItemClickListener itemClickListener =  new PageSelectItemListener(this);
            	    		gallery.setOnItemClickListener(itemClickListener);
	        	    	}
	        	    }
	        	    else
	        	    {
	        	    	gallery.setVisibility(View.GONE);
	        	    }
	    		}
	        	catch (Exception ex) 
	        	{
	    			LogUtils.logError(ex);
	    		}
	    	  	
            	LinearLayout toolbar = (LinearLayout)findViewById(R.id.feeditem_toolbar);
	            // In Toolbar mode all ten buttons get their listeners, and then each button is
	            // shown or hidden by its own toolbar preference. In other modes the toolbar is
	            // hidden and no listeners are attached.
	            if (appContext.preferences.getFeedItemDetailMode() == FeedItemDetailMode.Toolbar)
	            {
	            	toolbar.setVisibility(View.VISIBLE);
	            	
	            	ImageButton upButton =(ImageButton)findViewById(R.id.feeditem_toolbar_up);
	            	ImageButton starButton =(ImageButton)findViewById(R.id.feeditem_toolbar_star);
	            	ImageButton openButton =(ImageButton)findViewById(R.id.feeditem_toolbar_open);
	            	ImageButton instapaperButton =(ImageButton)findViewById(R.id.feeditem_toolbar_mobilize_instapaper);
	            	ImageButton googleButton =(ImageButton)findViewById(R.id.feeditem_toolbar_mobilize_google);
	            	ImageButton deleteButton =(ImageButton)findViewById(R.id.feeditem_toolbar_delete);
	            	ImageButton shareLinkButton =(ImageButton)findViewById(R.id.feeditem_toolbar_share_link);
	            	ImageButton facebookButton =(ImageButton)findViewById(R.id.feeditem_toolbar_share_facebook);
	            	ImageButton twitterButton =(ImageButton)findViewById(R.id.feeditem_toolbar_share_twitter);
	            	ImageButton downButton =(ImageButton)findViewById(R.id.feeditem_toolbar_down);
	            	
	            	upButton.setOnClickListener(upClickListener);
	            	shareLinkButton.setOnClickListener(shareLinkClickListener);
	            	starButton.setOnClickListener(starClickListener);
	            	openButton.setOnClickListener(openClickListener);
	            	instapaperButton.setOnClickListener(instapaperClickListener);
	            	googleButton.setOnClickListener(googleClickListener);
	            	downButton.setOnClickListener(downClickListener);
	            	deleteButton.setOnClickListener(deleteClickListener);
	            	facebookButton.setOnClickListener(facebookClickListener);
	            	twitterButton.setOnClickListener(twitterClickListener);

	            	if(appContext.preferences.isToolbarUpVisible())
	            		upButton.setVisibility(View.VISIBLE);
	            	else
	            		upButton.setVisibility(View.GONE);

	            	if(appContext.preferences.isToolbarStarVisible())
	            		starButton.setVisibility(View.VISIBLE);
	            	else
	            		starButton.setVisibility(View.GONE);

	            	if(appContext.preferences.isToolbarOpenVisible())
	            		openButton.setVisibility(View.VISIBLE);
	            	else
	            		openButton.setVisibility(View.GONE);
	            	
	            	if(appContext.preferences.isToolbarInstapaperVisible())
	            		instapaperButton.setVisibility(View.VISIBLE);
	            	else
	            		instapaperButton.setVisibility(View.GONE);	            	

	            	if(appContext.preferences.isToolbarGoogleVisible())
	            		googleButton.setVisibility(View.VISIBLE);
	            	else
	            		googleButton.setVisibility(View.GONE);
	            	
	            	if(appContext.preferences.isToolbarDeleteVisible())
	            		deleteButton.setVisibility(View.VISIBLE);
	            	else
	            		deleteButton.setVisibility(View.GONE);

	            	if(appContext.preferences.isToolbarShareLinkVisible())
	            		shareLinkButton.setVisibility(View.VISIBLE);
	            	else
	            		shareLinkButton.setVisibility(View.GONE);
	            	


	            	if(appContext.preferences.isToolbarFacebookVisible())
	            		facebookButton.setVisibility(View.VISIBLE);
	            	else
	            		facebookButton.setVisibility(View.GONE);
	            	
	            	if(appContext.preferences.isToolbarTwitterVisible())
	            		twitterButton.setVisibility(View.VISIBLE);
	            	else
	            		twitterButton.setVisibility(View.GONE);
	            	
	            	if(appContext.preferences.isToolbarDownVisible())
	            		downButton.setVisibility(View.VISIBLE);
	            	else
	            		downButton.setVisibility(View.GONE);
	            	
	            }
	            else
	            {
	            	toolbar.setVisibility(View.GONE);
	            }
	
	            // Handle click event for Podcast button 
	            ImageView podcastView = (ImageView)findViewById(R.id.title_button_podcast);
	            podcastView.setOnClickListener(new OpenPlayListClickListener(this));
	            
	            // Get a reference to the progress bar animation on the view
	            progressBar = (ProgressBar)findViewById(R.id.title_progress);
	        	// Set up adapter and view flow
	            pagerAdapter = new ViewFlowAdapter(appContext);
	            
	            // Get a reference to the viewFlow
	            viewFlow = (ViewFlow)findViewById(R.id.viewflow);
	            
	            // Attach adapter and listener to ViewFlow
	            viewFlow.setAdapter(pagerAdapter);
	            // The switch, switch-out-of-bound, view-add and out-of-bound listeners are all
	            // attached before the initial selection below.
	            viewFlow.setOnViewSwitchListener(viewSwitchListener);
	            viewFlow.setOnViewSwitchOutOfBoundListener(viewOutOfBoundListener);
	            viewFlow.setOnViewAddListener(viewAddListener);
	            viewFlow.setOnOutOfBoundListener(outOfBoundListener);
	            
	            LineFlowIndicator lineFlowIndicator = (LineFlowIndicator)findViewById(R.id.viewflow_indicator);
	            viewFlow.setFlowIndicator(lineFlowIndicator);
	                    

	        	// Set touch listener for title bar
	        	try
	        	{
		    		RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.title_bar);
		    	    titleBar.setOnTouchListener(titleBarTouchListener);
		    	}
	        	catch (Exception ex)
		    	{
	                LogUtils.logError(ex);
		    	}

	        	// Set click listeners for the star and article buttons of the title bar
	            try
	        	{
	        	    ImageView buttonImageView = (ImageView)findViewById(R.id.title_button_star);
	        	    buttonImageView.setOnClickListener(new StarToggleClickListener(this));
	
	    	    	ImageView articleButton = (ImageView)findViewById(R.id.title_button_article);
	    	    	articleButton.setOnClickListener(new DisplayModeClickListener(this, articleButton));
	        	}
	        	catch (Exception ex)
		    	{
	        		LogUtils.logError(ex);
		    	}
	        	
	            // Scroll to the selected item
	        	viewFlow.setSelection(currentIndex);
	        	
				// Add ads if needed
	        	try
	        	{
		        	// The ad size depends on appContext.screenSize: large and xlarge screens both
		        	// get AdSize.c, all other sizes AdSize.a. The container is emptied first, so
		        	// only one ad view is ever inside it.
		        	if (appContext.adsEnabled == true)
		    		{
		        		appContext.adProvider = AdProvider.AdMob;
		        		ViewGroup adview = (ViewGroup) findViewById(R.id.feeditem_detail_admob);
				    	adview.removeAllViews();
			    	    // Create the adView
			    	    AdView adView;
			    	    if (appContext.screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE )
			    	    	adView = new AdView(this,AdSize.c, appContext.config.getAdMobPublisherId());
			    	    else if (appContext.screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE)
				    	    adView = new AdView(this,AdSize.c, appContext.config.getAdMobPublisherId());
			    	    else
			    	    	adView = new AdView(this,AdSize.a, appContext.config.getAdMobPublisherId());
			    	    adview.addView(adView);
			    	    adView.loadAd(new AdRequest());		    	    
		    		}
	        	}
	        	catch (Exception ex)
		    	{
	        		LogUtils.logError(ex);
		    	}
	        }
        }
        catch (Exception ex)
    	{
        	// Any failure that escapes the inner catches ends the activity, and the exception is
        	// then logged.
        	FeedItemDetailActivity.this.finish();
    		LogUtils.logError(ex);
    	}
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the article menu each time the menu is created. onPrepareOptionsMenu then
        // decides which entries are visible.
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.article_option_menu, menu);
        return true;
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
    
    @Override
    public void onLowMemory() {
    	// kill all cached data
    	ApplicationContext.freeMemory();
    	super.onLowMemory();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// Dispatches on the selected id and returns true for every id, including unknown ones.
    	// Actions that use feedItem without a null check throw when it is null, and the outer
    	// catch only logs that.
    	try {
	    	if (item.getItemId() == R.id.article_option_menu_togglestar) {
	    		toggleStar(feedItem);
	    	}
	    	else if (item.getItemId() == R.id.article_option_menu_delete) {
	    		deleteItem(feedItem);
	    	}
	    	else if (item.getItemId() == R.id.article_option_menu_open) {
	    		// Unlike openLink, this path checks both the item and its link, and shows a toast
	    		// when the link is missing.
	    		if (feedItem != null) {
			    	try {
				        if (feedItem.getLink() != null) {
				            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
				            browserIntent.setData(Uri.parse(feedItem.getLink().toString()));
				            startActivity(browserIntent);
				        }
				        else {
				        	Toast.makeText(this, getString(R.string.link_unavailable), Toast.LENGTH_LONG).show();
				        }
			    	} catch (Exception e) {
			    		LogUtils.logError(e);
			    	}
	    		}
	    	}
	    	else if (item.getItemId() == R.id.article_option_menu_mobilize) {
	    		try    	
	    		{		    	
	    		    Intent intent = new Intent(Intent.ACTION_VIEW);
	    		    // Builds the same Instapaper address as openInstapaper, encoding the link as
	    		    // the u parameter.
	    		    intent.setData(Uri.parse("http://www.instapaper.com/m?u=" + URLEncoder.encode(feedItem.getLink()).toString()));
	    		    startActivity(intent);
	    		}
	    		catch (Exception e) 
	    		{
	    			LogUtils.logError(e);
	    		}
	    	}
	    	else if (item.getItemId() == R.id.article_option_menu_sharearticle) {
	    		try {
		    		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			    	shareIntent.setType("text/html");
			    	shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, feedItem.getTitle());
			    	// The description is converted from HTML to styled text before sharing, and
			    	// the intent type is set to text/html.
			    	shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(feedItem.getDescription()));
			    	startActivity(Intent.createChooser(shareIntent, getString(R.string.app_name)));
	    		}
	    		catch (Exception ex) {
					LogUtils.logError(ex);
				}
	    	}
	    	else if (item.getItemId() == R.id.article_option_menu_sharelink) {
	    		shareLink(feedItem);
	    	}
	    	else if (item.getItemId() == R.id.article_option_menu_fullscreen_on) {
	    		// The change is applied right away and also saved, so onResume applies it again
	    		// after the activity comes back.
	    		enterFullscreen();
	    		appContext.preferences.setFullscreen(true);
	    		Toast.makeText(this, R.string.fullscreen_hint, Toast.LENGTH_LONG).show();
	    	}
	    	else if (item.getItemId() == R.id.article_option_menu_fullscreen_off) {
	    		exitFullscreen();
	    		appContext.preferences.setFullscreen(false);
	    		Toast.makeText(this, R.string.fullscreen_hint, Toast.LENGTH_LONG).show();
	    	}
	    	else if (item.getItemId() == R.id.article_option_menu_fontsize)  {
				try {
			    	CharSequence[] fontSizeEntries  = getResources().getTextArray(R.array.font_size_entries);
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
		        	builder.setTitle(getString(R.string.font_size));
		        	// The stored font size is used as the checked position in font_size_entries,
		        	// so it has to be a valid index into that array.
		        	builder.setSingleChoiceItems(fontSizeEntries, appContext.preferences.getFontSize(), new FontSizeChoiceListener(this));
		        	    		        	
		        	AlertDialog alert = builder.create();       	    	
		        	alert.show();
				} catch (Exception e) {				
					LogUtils.logError(e);
				}
	    	}
	    	else if (item.getItemId() == R.id.article_option_menu_viewcomments) {
				try {
					// Nothing happens when the article has no comments link; otherwise
					// CommentsActivity gets that link as "feedurl".
					if (feedItem.getCommentsLink() != null) {
				    	Intent intent = new Intent(this, CommentsActivity.class);		
				    	intent.putExtra("feedurl", feedItem.getCommentsLink().toString());
						startActivity(intent);
				    }		    	
				}
		    	catch (Exception e) {
		    		LogUtils.logError(e);
		    	}
	    	}
	    	else if (item.getItemId() == R.id.article_option_menu_copylink) {
	    		// This branch also catches Error, so a failure that is not an Exception while
	    		// using the clipboard is only logged.
	    		try {
	    			if (feedItem.getLink() != null) {
	    	    		android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
	    	    		clipboard.setText(feedItem.getLink().toString());
	    	    		Toast.makeText(this, String.format(getString(R.string.link_copied_message), feedItem.getLink().toString()), Toast.LENGTH_LONG).show();
	    			}
	    		}
	    		catch (Exception e) {
		    		LogUtils.logError(e);
		    	} 
	    		catch (Error e) {
		    		LogUtils.logError(e);
		    	} 
	    	}
	    	else if (item.getItemId() == R.id.article_option_menu_download_article) {
	    		downloadArticle();
	        	
	    	}
	    	else if (item.getItemId() == R.id.article_option_menu_undownload_article) {
	    		downloadArticle();
	    	}	    	
	    	else if (item.getItemId() == R.id.article_option_menu_download_podcast) {
	    		downloadPodcast();
	    	}
	    	else if (item.getItemId() == R.id.article_option_menu_undownload_podcast) {
	    		downloadPodcast();
	    	}
	    	else if (item.getItemId() == R.id.article_option_menu_translate) {
	    		// TranslateActivity is started for a result with request code 21, and the link is
	    		// passed under the key "URL".
	    		Intent intent = new Intent(this, TranslateActivity.class);
	    		intent.putExtra("URL", feedItem.getLink());
	    		startActivityForResult(intent, 21);
	    	}
    	} catch (Exception e) {
    		LogUtils.logError(e);
    	}
    	
	    return true;
    }
    
    @Override
	protected void onPause()
	{
        super.onPause();

        try {
        	// A new MarkUpdatedItemsTask with this activity is started on every pause.
        	MarkUpdatedItemsTask task = new MarkUpdatedItemsTask(this);
        	task.execute();
        }
        catch (Exception ex) {
            LogUtils.logError(ex);
        }
	}

        
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	
    	try
    	{
	    	// On large and xlarge screens both fullscreen entries are hidden. Otherwise only the
	    	// entry that switches away from the saved preference is shown. Example: fullscreen on
	    	// shows only the "off" entry.
	    	MenuItem fullscreenOnItem = menu.findItem(R.id.article_option_menu_fullscreen_on);
	    	MenuItem fullscreenOffItem = menu.findItem(R.id.article_option_menu_fullscreen_off);
	    	if (fullscreenOnItem != null && fullscreenOffItem != null) 	{
	    		if (appContext.screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE || appContext.screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
	    			fullscreenOnItem.setVisible(false);
	    			fullscreenOffItem.setVisible(false);
	    		}
	    		else if (appContext.preferences.isFullscreen()) {
	    			fullscreenOnItem.setVisible(false);
	    			fullscreenOffItem.setVisible(true);
	    		}
	    		else {
	    			fullscreenOnItem.setVisible(true);
	    			fullscreenOffItem.setVisible(false);
	    		}
	    	} 
	    	
	    	MenuItem downloadArticle = menu.findItem(R.id.article_option_menu_download_article);
	    	MenuItem undownloadArticle = menu.findItem(R.id.article_option_menu_undownload_article);
	    	// Example: a DownloadPending article shows only the undownload entry,
	    	// DownloadCompleted hides both, and any other status shows only download.
	    	if (feedItem.getArticleStatus() == ArticleStatusEnum.DownloadCompleted) {
	    		downloadArticle.setVisible(false);
	    		undownloadArticle.setVisible(false);
	    	}
	    	else if (feedItem.getArticleStatus() == ArticleStatusEnum.DownloadPending) {
	    		downloadArticle.setVisible(false);
	    		undownloadArticle.setVisible(true);
	    	}
	    	else {
	    		downloadArticle.setVisible(true);
	    		undownloadArticle.setVisible(false);
	    	}
	    	
	    	MenuItem downloadPodcast = menu.findItem(R.id.article_option_menu_download_podcast);
	    	MenuItem undownloadPodcast = menu.findItem(R.id.article_option_menu_undownload_podcast);
	    	// Both podcast entries are hidden when there is no enclosure link, the enclosure is
	    	// already downloaded or podcasts are disabled. A pending enclosure shows only
	    	// undownload.
	    	if (feedItem.getEnclosureLink() == null || feedItem.getEnclosureStatus() == EnclosureStatusEnum.DownloadCompleted || appContext.config.isPodcastEnabled() == false) {
	    		downloadPodcast.setVisible(false);
	    		undownloadPodcast.setVisible(false);
	    	}
	    	else if (feedItem.getEnclosureStatus() == EnclosureStatusEnum.DownloadPending) {
	    		downloadPodcast.setVisible(false);
	    		undownloadPodcast.setVisible(true);
	    	}
	    	else {
	    		downloadPodcast.setVisible(true);
	    		undownloadPodcast.setVisible(false);
	    	}
	    	
	    	
	    	MenuItem comments = menu.findItem(R.id.article_option_menu_viewcomments);
	    	// The comments entry is only ever hidden here, never re-shown. Its visibility stays as
	    	// inflated unless the item has no comments link.
	    	if (feedItem.getCommentsLink() == null) {
	    		comments.setVisible(false);
	    	}
	    	
	    	MenuItem mobilize = menu.findItem(R.id.article_option_menu_mobilize);
	    	if (appContext.config.isMobilizeEnabled() == false) {
	    		mobilize.setVisible(false);
	    	}
	    	
	    	// hide article downloading menu items if not enabled
	    	if (appContext.config.isArticleDownloadEnabled() == false) {
	    		downloadArticle.setVisible(false);
	    		undownloadArticle.setVisible(false);
	    	}
	    	

    	}
    	catch (Exception ex)
    	{
    		LogUtils.logError(ex);
    	}
    	 
        return super.onPrepareOptionsMenu(menu);
    }
    
	@Override
	protected void onResume()
	{
		ThemeHelper.applyTheme(this);
	    // finish() does not stop this method: the fullscreen state and super.onResume are still
	    // applied before the activity closes.
	    if (feedItem == null || appContext.feedItems == null || appContext.feedItems.size() == 0) {
	    	FeedItemDetailActivity.this.finish();
	    }	
	    if (appContext.preferences.isFullscreen()) {
	    	enterFullscreen();
	    }
	    else {
	    	exitFullscreen();
	    }
	    super.onResume();
	}

	@Override
	public void onScrollChanged(ObservableScrollView view, int x, int y, int oldx,int oldy) {
		// Only a downward scroll (y greater than oldy) changes anything; scrolling up leaves the
		// gallery and toolbar as they are.
		if(oldy - y < 0){
			try{
				View lastChild = view.getChildAt(view.getChildCount() - 1);
				// newy is the distance from the bottom of the visible area to the bottom of the
				// last child. Example: last child bottom 2000, height 800, scrollY 1200 gives 0,
				// the end is reached and the gallery or toolbar is shown. scrollY 500 gives 700,
				// so it is hidden.
				int newy = lastChild.getBottom() - (view.getHeight() + view.getScrollY());
				if ( newy <= 0){
					if(appContext.preferences.getFeedItemDetailMode() == FeedItemDetailMode.Thumbnail)
					{
						if(!galleryVisible)
						{
							galleryVisible = true;
							updateGallery();
						}
					}
					else if(appContext.preferences.getFeedItemDetailMode() == FeedItemDetailMode.Toolbar)
					{
						if(!toolbarVisible)
						{
							toolbarVisible = true;
							updateToolbar();
						}
					}
				}
			
				else
				{
					if(appContext.preferences.getFeedItemDetailMode() == FeedItemDetailMode.Thumbnail){
						if(galleryVisible )
						{
							galleryVisible = false;
							updateGallery();
						}
					}
					else if(appContext.preferences.getFeedItemDetailMode() == FeedItemDetailMode.Toolbar)
					{
						if(toolbarVisible){
							toolbarVisible = false;
							updateToolbar();
						}
					}	
				}
			}
			catch(Exception e){
				LogUtils.logError(e);
			}
	    }
	}
}
