package com.quanevo.bfg.placeholder;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentContainerView;

import com.quanevo.abtests.abtestsClass;
import com.quanevo.analytics.AnalyticsWrapper;
import com.quanevo.analytics.AppAnalytics.Events.FailedStartEvent;
import com.quanevo.analytics.AppAnalytics.Events.FirstStartDeviceInfoEvent;
import com.quanevo.analytics.AppAnalytics.Events.FirstStartEvent;
import com.quanevo.analytics.AppAnalytics.Events.gdpr.GDPRWindowEvent;
import com.quanevo.bfg.placeholder.PlayAssetDelivery.PlayAssetDeliveryService;
import com.quanevo.bfg.placeholder.PlayAssetDelivery.PlayAssetDeliveryUI;
import com.quanevo.bfg.placeholder.UI.RateDialogFactory;
import com.quanevo.bfg.placeholder.UI.TryAnotherGames;
import com.quanevo.bfg.placeholder.billing.ActivityObservable;
import com.quanevo.bfg.placeholder.billing.BillingService;
import com.quanevo.bfg.placeholder.billing.StoreItem;
import com.quanevo.bfg.placeholder.downloader.GooglePlayObbDownloaderClient;
import com.quanevo.bfg.placeholder.notifications.NotificationsScheduler;
import com.quanevo.bfg.placeholder.server.RequestToServer;
import com.quanevo.bfg.placeholder.support.ZohoDesk.ZohoDeskManager;
import com.quanevo.bfg.placeholder.videoAds.VideoAdsManager;
import com.quanevo.cc5.R;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.safedk.android.utils.Logger;

import java.io.IOException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/** Main game activity. This is entry point to the game. It's created first to initialize and display all the menus and views */
public class GameActivity extends FragmentActivity
{

	private static final String LOG_TAG = "GameActivity";

	public final String TAG = this.getClass().getSimpleName();

    /** Unlock states  */
	class GameUnlockState
	{
		public static final int NONE						= 0;		/**< Not unlocked - it's lite version */
		public static final int PLAY_WITH_ADS				= 1;		/**< Unlocked to play with ads */
		public static final int COLLECTORS_EDITION			= 2;		/**< Unlocked to play full version without ads */
		public static final int DELUXE_EDITION				= 3;		/**< Unlocked to play full version without ads and all the additional stuff*/
	}
	
    /** Static game activity.
     * 
     * This object is accessible globally.
     */ 
	protected static GameActivity gameActivity = null;

    /** Game unlock state. */
	public static int m_nUnlockState = GameUnlockState.NONE;

    /** Game state saving bundle. */
	public Bundle m_SaveBundle;

	public static SharedPreferences m_SharedPreferences;

	/** Shared preferences key of the failed start flag */
	public static final String m_StartFailed = "starfailed";

	/** Constant to store app counter run */
	public static final String m_StartCountID = "startcount";

	/** Constant to store in-app purchases counter */
	public static final String m_PurchaseCount = "purchase_count";
	/** Constant to store rate counter */
	public static final String m_RateCount = "rate_count";

	private static final String m_FirstRunID="firstrun";
	protected SharedPreferences prefs = null;


	/** Gets game activity cached instance. 
	 * 
	 * @return The game activity.
	 */
	public static GameActivity getGameActivity() { return gameActivity; }
	
	/** Layout containing the game. */
	protected ViewGroup mLayout;
	
	/** Game View used to render the game. */
	public GameView mView;
	
	/** Game native messages processor. */
	public GameNativeMsgProcessor m_GameNativeMsgProcessor;
	
	/** Activity object notifier. */
	protected ActivityObservable	m_Observable;
	
	/** BillingService object. */
	protected BillingService	m_BillingService;

	/** VideoAdsManager object. */
	protected VideoAdsManager	m_VideoAdsManager;

	/** Obb(expansion) downloader client. */
	protected GooglePlayObbDownloaderClient	mObbDownloader;

	protected PlayAssetDeliveryService mPlayAssetDeliveryService;

	/** The flag to detect when more games window is shown. */
	public static boolean m_bIsMoregamesShown = false;

	/** Shared preferences key. Shows if more games window cache ready. */
	public static final String m_IsMoreGamesCacheReady = "IsMoreGamesCacheReady";


	/** Shared preferences key. Last more games window cache update. */
	public static final String m_MoreGamesUpdated_at = "MoreGamesUpdated_at";
	
	/** Rate dialog which offers to rate the application. */
	private RateDialogFactory m_RateDialogFactory;

	private static final int REQUEST_READ_WRITE = 200;
	private ConsentInformation consentInformation;
	private int consentStatus = 0;

	private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
	private RelativeLayout progressBarLayout;
	private FragmentContainerView m_moreGamesFrag;

	protected static class CommandHandler extends Handler
	{
		public CommandHandler()
		{
			super();
		}
		  
		@Override
		public void handleMessage(Message msg)
		{
		}
	}
	
	/**
	 * Created with the no-argument constructor while the activity is being constructed, so it uses
	 * the UI thread's Looper. handleMessage ignores every message.
	 */
	Handler commandHandler = new CommandHandler();

	public Permission mPermissions;
			  
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
	  	Log.d(LOG_TAG, "onCreate");
	  	
	  	m_SaveBundle = savedInstanceState;

	  	prefs = getSharedPreferences("activity_pref", Context.MODE_PRIVATE);
	  	// getPreferences() uses a file tied to this activity class, which is separate from the
	  	// "activity_pref" file in prefs. The same key in the two objects names two different
	  	// values.
	  	m_SharedPreferences = getPreferences(MODE_PRIVATE);

		super.onCreate(savedInstanceState);

		// Assigned before the layout is inflated and before any helper below is created, so
		// getGameActivity() returns this instance from this point on.
		gameActivity = this;

	    setContentView(R.layout.main_activity);

		progressBarLayout = findViewById(R.id.progressBar);
		showProgressBar();

		m_moreGamesFrag = findViewById(R.id.moreGamesFrag);
	    mView = findViewById(R.id.glSurfaceView);

		int nStartFailed = m_SharedPreferences.getInt(m_StartFailed, 0);
		if(nStartFailed > 0) {
			new FailedStartEvent(getGameActivity()).sendEvent();
		}
		// Every launch first marks the start as failed. If the value is still above 0 on the next
		// onCreate, a FailedStartEvent is sent.
		SharedPreferences.Editor startEditor = m_SharedPreferences.edit();
		startEditor.putInt(m_StartFailed, 1);
		startEditor.apply();

		m_Observable = new ActivityObservable(this);
		m_GameNativeMsgProcessor = new GameNativeMsgProcessor();
		mPermissions = new Permission(this);
		// For Android 9.0 api28+
		// support for new api28 for the cutouts mode in the screen
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			// On API 28 and later, content may extend into the display cutout on the short edges.
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			getWindow().setAttributes(lp);
		}

		mView.SetGameNativeMsgProcessor(m_GameNativeMsgProcessor);
		mLayout = findViewById(R.id.mLayout);

		GetGAIDTask getGAIDtask = new GetGAIDTask();
		ExecutorService gaidExecutor = Executors.newSingleThreadExecutor();
		getGAIDtask.executeOnExecutor(gaidExecutor); // Execute ASYNC task without static
		gaidExecutor.shutdown(); // the worker ends once the task is done

		// Init A/B-Test Class, the game is started once it is ready
		abtestsClass.staticFields.initClass(this, () -> {
			createMainGame();
			permissionIsGranted();
			hideProgressBar();
			return null;
		}); // Start init

	}

	/**
	 * Called once the more games fragment has finished. It hides the fragment and lets the game
	 * view continue.
	 */
	public void runGameAfterMoreGamesIsShown(){
		m_bIsMoregamesShown = true;
		m_moreGamesFrag.setVisibility(View.GONE);
		mView.setMoreGamesShownFlag();
	}

	// Initializes the remaining classes and data objects, then starts the game.
	void createMainGame() 
	{
		m_RateDialogFactory = new RateDialogFactory();
		
		m_BillingService = new BillingService(this);
		// Observers are added before m_Observable.onCreate() below, so each of them receives that
		// call.
		m_Observable.addObserver(m_BillingService);
		
		m_VideoAdsManager = new VideoAdsManager();
		m_Observable.addObserver(m_VideoAdsManager);
		
	    m_Observable.addObserver(new NotificationsScheduler());
	    
	    m_Observable.onCreate();
	    
	    loadUnlockState();
	    
	    // Counts completed game starts. The value is 1 only on the first launch after install or
	    // data clear, which sends the two first-start events. For example, a stored 0 becomes 1
	    // and triggers them, while a stored 4 becomes 5 and sends nothing.
	    int nStartCount = m_SharedPreferences.getInt(m_StartCountID, 0);

	    nStartCount += 1;

	    SharedPreferences.Editor editor = m_SharedPreferences.edit();
	    editor.putInt(m_StartCountID, nStartCount);
	    editor.apply();
	    RequestConsent();

		String current_versionName = getAppVersionName();
		String current_versionCode = getAppVersionCode();

	    if(nStartCount == 1) {
	    	new FirstStartEvent (getGameActivity(), current_versionCode, current_versionName).sendEvent();
			// Additional device parameters on the first start
			new FirstStartDeviceInfoEvent(getGameActivity()).sendEvent();
	    }
	    checkPermissionForNotifications();

	 }

	private void checkPermissionForNotifications() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mPermissions.getPermission("android.permission.POST_NOTIFICATIONS", new PermissionCallback() {
				@Override
				public boolean onPermissionPreviouslyDenied(String permission) {
					return false;
				}

				@Override
				public boolean onPermissionDisabled(String permission) {
					return false;
				}

				@Override
				public void onPermissionsGranted() {

				}
			});
		}
	}

	// We request the possibility of tracking certain events, displaying personalized advertisements, etc.
	private void RequestConsent() {

		ConsentRequestParameters params = new ConsentRequestParameters
				.Builder()
				.build();

		consentInformation = UserMessagingPlatform.getConsentInformation(this);
		consentInformation.requestConsentInfoUpdate(
				this,
				params,
				() -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(
						this,
						loadAndShowError -> {
							// Consent gathering failed.
							if (loadAndShowError != null) {
								Log.w(TAG, String.format("%s: %s",
										loadAndShowError.getErrorCode(),
										loadAndShowError.getMessage()));

								new GDPRWindowEvent("window_GDPR_error", this).sendEvent();
							}
							// Stored for the delayed event in initializeMobileAdsSdk. It is
							// written on every callback, including after a load or show error.
							consentStatus = consentInformation.getConsentStatus();
							Log.d(TAG, "GDPR status: " + consentStatus);
							if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
								// Consent is not required for this user
								App.getApp().initDMASystem(false);
							} else if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
								// Consent has been gathered for users from the EU, you can continue initializing your SDK.
								App.getApp().initDMASystem(true);
								new GDPRWindowEvent("window_GDPR_EU", this).sendEvent(this);
							} else if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
								// Consent is required but has not been obtained
								new GDPRWindowEvent("window_GDPR_not_showing", this).sendEvent();
							}

							// Regardless of ConsentStatus, this value should be true if
							// consent has been obtained or is not required.
							if (consentInformation.canRequestAds()) {
								initializeMobileAdsSdk();
							}
						}
				),
				requestConsentError -> {
					// Consent gathering failed.
					Log.w(TAG, String.format("%s: %s",
							requestConsentError.getErrorCode(),
							requestConsentError.getMessage()));
					new GDPRWindowEvent("window_GDPR_error", this).sendEvent();
				});

		// Check if you can initialize the Mobile Ads SDK in parallel
		// while checking for new consent information. Consent obtained in
		// the previous session can be used to request ads.
		if (consentInformation.canRequestAds()) {
			initializeMobileAdsSdk();
		}
	}

	private void initializeMobileAdsSdk() {
		// The flag makes this run once per activity instance. It can be reached both from the
		// immediate canRequestAds() check in RequestConsent and from the consent form callback, in
		// either order.
		if (isMobileAdsInitializeCalled.getAndSet(true)) {
			return;
		}
		MobileAds.initialize(this);
		mView.onAnalyticsReady();

		// Send the consent status event once, 10 seconds later
		// Runs on its own thread so the 10 second sleep never blocks the UI thread. It reads
		// consentStatus only after the sleep. If the form callback has not stored a status by then,
		// the value is still 0 and no event is sent.
		Runnable runnable = () -> {
			try {
				Thread.sleep(10000);
				runOnUiThread(() -> {
					if(consentStatus == ConsentInformation.ConsentStatus.NOT_REQUIRED)
						new GDPRWindowEvent("agreed_GDPR", this).sendEvent();
					else if(consentStatus == ConsentInformation.ConsentStatus.OBTAINED)
						new GDPRWindowEvent("agreed_GDPR_EU", this).sendEvent();
				});
			} catch (InterruptedException e) {
				Log.e(TAG, "Error sending events agreed_GDPR(EU)");
			}
		};
		Thread timerThread = new Thread(runnable);
		timerThread.start();


	}

	public void showProgressBar() {
		progressBarLayout.setVisibility(View.VISIBLE);
	}

	public void hideProgressBar() {
		progressBarLayout.setVisibility(View.GONE);
	}

	public void ShowToast(String s, int len)
	{
		this.runOnUiThread( new Runnable()
		{
			@Override public void run()
			{
				Toast.makeText(GameActivity.getGameActivity(), s, len).show();
			}
	    });
	}

	/** Gets billing service instance. 
	 * 
	 * @return the billing service instance.
	 */
	public BillingService getBillingService() { return m_BillingService; }
	
	/** Gets video ads manager instance. 
	 * 
	 * @return the video ads manager instance.
	 */
	public VideoAdsManager getVideoAdsManager() { return m_VideoAdsManager; }
	
	public PlayAssetDeliveryService getPlayAssetDeliveryService() { return mPlayAssetDeliveryService; }

	/** Gets game name. 
	 * 
	 * @return the game name.
	 */
	public String getGameName() { return "Hidden - Mind 4"; };

	/** Gets app version code. 
	 * 
	 * @return the app versionCode.
	 */
	public String getAppVersionCode() {
		// Hard-coded, not read from the installed package. It must be kept in step with
		// getAppVersionName().
		return String.valueOf(15);
	}

	/** Gets app version name.
	 *
	 * @return the app versionName
	 */

	public String getAppVersionName() {
		return "1.0.15";
	}
	
	/** Notifies that app is Is more games cache is updated. 
	 */
	public void setIsMoreGamesCacheReady(boolean value)
	{
		// The value is written only when it changes, which avoids a disk write on every call.
		boolean bCurrentValue = m_SharedPreferences.getBoolean(m_IsMoreGamesCacheReady, false);
		if (value != bCurrentValue)
		{
			SharedPreferences.Editor editor = m_SharedPreferences.edit();
			editor.putBoolean(m_IsMoreGamesCacheReady, value);
		    editor.apply();
		}
	}
	
	/** Get the launcher application name and version 
	 *	@return The result string.
	 */
	public String getLauncherName()
	{
		String result = "";
		int versionCode = 0;
		String versionName = "";
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_HOME);
		ResolveInfo resolveInfo = getPackageManager().resolveActivity(i, PackageManager.MATCH_DEFAULT_ONLY);
		String currentHomePackagename = resolveInfo.activityInfo.packageName;
		result = currentHomePackagename;
		
		try {
			versionCode = getPackageManager().getPackageInfo(resolveInfo.activityInfo.packageName, 0 ).versionCode;
			versionName = getPackageManager().getPackageInfo(resolveInfo.activityInfo.packageName, 0 ).versionName;
			result += "; versionName: " + versionName; 
			result += "; versionCode: " + Integer.toString(versionCode); 
		} catch (PackageManager.NameNotFoundException e) {
			// On failure the launcher package name is dropped and the result starts with "; ".
			result = "; exception was thrown during getPackageInfo from Launcher: " + e.getMessage();
		}

		return result;
	}
	
	
	/** Resets the unlocked game state to usual. */
	public void deUnlockGame()
	{
		// These three keys must match the product names checked in nativeCheckPurchase. The stored
		// states are reset first, and then each product is consumed.
		String[] sProductNames = new String[] {getPackageName() + ".unlock", 
				    				   getPackageName() + ".deluxe",
				    				   getPackageName() + ".dop"};
		
		SharedPreferences.Editor editor = m_SharedPreferences.edit();
		
		for(int i = 0; i < sProductNames.length; ++i)
		{
			editor.putInt(sProductNames[i], GameUnlockState.NONE);
		}

	    editor.apply();
		
		for(int i = 0; i < sProductNames.length; ++i)
		{
			String purchase = sProductNames[i];
			m_BillingService.consume(purchase);
		}
		
		m_nUnlockState = GameUnlockState.NONE;
	}
	
	public void unlockGame(String sSKU)
	{
		String sData = "";

		m_BillingService.purchase(sSKU, sData);
	}

	/** Handles checking purchase events in the game.
	* @param purchaseRequestReplyID The purchase request reply id.
	* @param purchases purchases set.
	*/
	public void nativeCheckPurchase(int purchaseRequestReplyID, String[] purchases)
	{
		if (null == purchases)
		{
			getGameActivity().m_GameNativeMsgProcessor.pushMessage(GameNativeMsgProcessor.EMsgBFG_OnPurchaseItemResult, String.valueOf(GameNativeMsgProcessor.IAPPurchaseState.E_FAILURE), "");
			return;
		}
		String[] productNames = new String[] {getPackageName() + ".unlock", 
								 		   	    getPackageName() + ".deluxe",
								 		   	    getPackageName() + ".dop"};

		for (int i = 0; i < purchases.length; ++i)
		{
			// The count rises once for each SKU in the array, not once per call. A reply of 0
			// carrying two SKUs adds 2.
			if (purchaseRequestReplyID == 0) {
				int currentPurchaseCount = m_SharedPreferences.getInt(m_PurchaseCount, 0);
				int newPurchaseCount = currentPurchaseCount + 1;
				SharedPreferences.Editor purchaseCountEditor = m_SharedPreferences.edit();
				purchaseCountEditor.putInt(m_PurchaseCount, newPurchaseCount);
				purchaseCountEditor.apply();
			}

			String sku = purchases[i];

            int purchaseState = GameNativeMsgProcessor.IAPPurchaseState.FromInAppBillingResponceCodeToAPPurchaseState(purchaseRequestReplyID);

            try {
                if (sku.equals(productNames[0]))
                    // This is the full version product, it can be bought only once
                {
                    // The state only ever rises. A stored DELUXE_EDITION (3) is kept. If the game
                    // is already unlocked, this SKU gets no 6000 message and is not acknowledged
                    // again.
                    if (m_nUnlockState < GameUnlockState.COLLECTORS_EDITION) {
                        m_nUnlockState = GameUnlockState.COLLECTORS_EDITION;
                        m_GameNativeMsgProcessor.pushMessage(GameNativeMsgProcessor.EMsgGameUnlocked, String.valueOf(m_nUnlockState));
                        m_GameNativeMsgProcessor.pushMessage(GameNativeMsgProcessor.EMsgBFG_OnPurchaseItemResult, String.valueOf(purchaseState), sku);

                        SharedPreferences.Editor editor = m_SharedPreferences.edit();
                        editor.putInt(getPackageName() + ".unlock", m_nUnlockState);
                        editor.apply();
						m_BillingService.acknowledge(sku);
                    }
                } else {
                    m_GameNativeMsgProcessor.pushMessage(GameNativeMsgProcessor.EMsgBFG_OnPurchaseItemResult, String.valueOf(purchaseState), sku);
                }
            } catch (Exception e) {
                e.printStackTrace();
                m_GameNativeMsgProcessor.pushMessage(GameNativeMsgProcessor.EMsgBFG_OnPurchaseItemResult, String.valueOf(GameNativeMsgProcessor.IAPPurchaseState.E_FAILURE), "");
            }
        }
	}

	/** Loads game unlock state. */
	public void loadUnlockState()
	{
		String unlockProductName = getPackageName() + ".unlock";
		
		int nUnlockState = m_SharedPreferences.getInt(unlockProductName, GameUnlockState.NONE);

	    // Message 1000 is sent only for an unlocked state. NONE is applied silently.
	    if (nUnlockState > GameUnlockState.NONE)
	    	m_GameNativeMsgProcessor.pushMessage(GameNativeMsgProcessor.EMsgGameUnlocked, String.valueOf(nUnlockState));
	    m_nUnlockState = nUnlockState;
	}
	
	/** Write game unlock state.
	* @param unlockState state to write.
	*/
	public void saveUnlockState(int unlockState)
	{
		String unlockProductName = getPackageName() + ".unlock";
		int nUnlockState = m_SharedPreferences.getInt(unlockProductName, GameUnlockState.NONE);
		
		if (nUnlockState != unlockState)
		{
			SharedPreferences.Editor editor = m_SharedPreferences.edit();
			editor.putInt(unlockProductName, unlockState);
			// commit() writes synchronously here, unlike the apply() calls elsewhere. The stored
			// value is rewritten only when it changes, but m_nUnlockState is always updated.
			editor.commit();
		}
		m_nUnlockState = unlockState;
	}
	

	public boolean isAppRated()
	{
		// Uses the same key as rateDialog(), so a value above 0 both marks the app as rated and
		// suppresses the dialog.
		return m_SharedPreferences.getInt("never_rate_dialog", 0) > 0;
	}

	 /** Shows application rate dialog.
	 * 
	 * This is special rate dialog to assist user. If user not satisified by application the dialog
	 * will give a chance not to rate.
	 */
	public void rateDialog()
	{
		if (m_SharedPreferences.getInt("never_rate_dialog", 0) > 0 )
			return;

		m_RateDialogFactory.StartRateDialogActivity();
	}

  /** Show Play Asset Delevery Ui*/
	public void PlayAssetDelivelyUI(){
		safedk_GameActivity_startActivity(this, new Intent(this, PlayAssetDeliveryUI.class));
	}
	/** Shows application rating page to let user rate application. */
	public void rateApp()
    {
		// The literal compare is always true, so only the Google resources are used.
		boolean isGoogleStore = "GOOGLE_PLAY".equals("GOOGLE_PLAY");

		// The in-app rating URL is tried first. If no activity can handle it, the web rating URL
		// is opened instead.
		try
		{
			int nUrlResourceID = isGoogleStore ? R.string.rate_game_inapp_url_google : R.string.rate_game_inapp_url_amazon;
			String sUrlRate = getResources().getString(nUrlResourceID);
			safedk_GameActivity_startActivity(this, openIntentForUrl(sUrlRate));
		}
		catch (ActivityNotFoundException e)
		{
			int nUrlResourceID = isGoogleStore ? R.string.rate_game_url_google : R.string.rate_game_url_amazon;
			String sUrlRate = getResources().getString(nUrlResourceID);
			safedk_GameActivity_startActivity(this, openIntentForUrl(sUrlRate));
		}

    }
	
	/**
	 * The flags open the URL in its own task and keep it out of the history, so returning to the
	 * game does not come back to the page.
	 */
	private Intent openIntentForUrl(String url)
	{
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s", url)));
		i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        return i;
	}
	
	public void showPage(String sUrlRate)
	{
		safedk_GameActivity_startActivity(this, openIntentForUrl(sUrlRate));
	}

	 /** Invoke ads offer depending on the ID received from the native side
	* @param nOfferID ads offer id
	*/
	public String acceptAdsOffer(int nOfferID)
	{
	    // The URL that was opened is returned. Offer 4 and unknown ids return an empty string.
	    String sURL = "";
		switch (nOfferID)
		{
			case 1 : //--- Start Adjust
			{
				sURL = "https://app.adjust.com/example0?campaign=test&creative=trailer";
				showPage(sURL);
				break;
			}
			case 2 :
			{
				sURL = "https://play.google.com/store/apps/dev?id=0000000000000000000";
				showPage(sURL);
				break;
			}
			case 3 :
			{
				sURL = "https://play.google.com/store/apps/dev?id=0000000000000000000";
				showPage(sURL);
				break;
			}
			case 4 : //--- Another games window

				showAnotherGames();
			    break;

			default : break;
		}
	    return sURL;
	}

	public void showMoreGames(String sUrlRate)
	{
        try
        {
            int nUrlResourceID = 0;
            // The second compare is false, so the Google resource chosen here is kept. The
            // sUrlRate argument is replaced by the resource URL.
            nUrlResourceID = "GOOGLE_PLAY".equals("GOOGLE_PLAY") ? R.string.more_games_url_google : nUrlResourceID;
            nUrlResourceID = "GOOGLE_PLAY".equals("AMAZON_APPSTORE") ? R.string.more_games_url_amazon : nUrlResourceID;

            sUrlRate = getResources().getString(nUrlResourceID);

			safedk_GameActivity_startActivity(this, openIntentForUrl(sUrlRate));
        }
        catch (ActivityNotFoundException e)
        {
        }

	}
	public void showZohodesk() {
		ZohoDeskManager.getInstance().registerOrLogin(getGameActivity());
	}
	public String getVersionOS() {
		String codeName = "UNKNOWN";
		// The name of every VERSION_CODES field whose value equals SDK_INT is used, and the last
		// match wins. For example, SDK_INT 33 gives "[Android. Version: TIRAMISU]".
		for (Field field : Build.VERSION_CODES.class.getFields()) {
			try {
				if (field.getInt(Build.VERSION_CODES.class) == Build.VERSION.SDK_INT) {
					codeName = field.getName();
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return String.format(
				"[Android. Version: %s]", codeName);
	}
	/** Shows application recommended page to let user install application. */
	public void showDominiAppPage(String sUrlRate)
    {
		boolean isGoogleStore = "GOOGLE_PLAY".equals("GOOGLE_PLAY");

		try
		{
			int nUrlResourceID = isGoogleStore ? R.string.more_games_app_url_google : R.string.more_games_app_url_amazon;
			// The sUrlRate argument is replaced, so the opened page always comes from resources.
			sUrlRate = getResources().getString(nUrlResourceID);
			safedk_GameActivity_startActivity(this, openIntentForUrl(sUrlRate));
		}
		catch (ActivityNotFoundException e)
		{
		}
    }
	 /** Creates new activity and shows another games window.*/
	 void showAnotherGames()
	 {
		 runOnUiThread(new Runnable() {
			 @Override
			 public void run() {
				Intent i = new Intent(GameActivity.this, TryAnotherGames.class);
				safedk_GameActivity_startActivity(GameActivity.this, i);
			 }
		 });
	 }
	public void sendMail(String sAddress)
	{
	    final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(Intent.EXTRA_EMAIL        , new String[]{sAddress});
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
	    emailIntent.putExtra(Intent.EXTRA_TEXT, "" );

	    safedk_GameActivity_startActivity(this, Intent.createChooser(emailIntent, "Send mail..."));
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		mView.onFocusChanged(hasFocus);
	}
	

	public class GetGAIDTask extends AsyncTask<String, Integer, String> {
		protected String getForGoogle() {
			AdvertisingIdClient.Info adInfo = null;
			try {
				adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getBaseContext());
				if (adInfo != null) {
					if (adInfo.isLimitAdTrackingEnabled()) {
						// Ad tracking is limited by the user
						return "ERROR";
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (GooglePlayServicesNotAvailableException e) {
				e.printStackTrace();
			} catch (GooglePlayServicesRepairableException e) {
				e.printStackTrace();
			}
			// Returns "ERROR" when the user limits ad tracking and "false" when the lookup threw.
			// Otherwise it returns the advertising id.
			return adInfo != null ? adInfo.getId() : "false";
		}

		protected String getForAmazon() {
			ContentResolver cr = getContentResolver();
			// A missing setting reads as the default 2, so only an explicit 0 returns the id. Any
			// other value returns null.
			return Settings.Secure.getInt(cr, "limit_ad_tracking", 2) == 0 ?
					Settings.Secure.getString(cr, "advertising_id") :
					null;
		}

		@Override
		protected String doInBackground(String... sUrls) {
			return StorePlatform.INSTANCE.getGooglePlay() ? getForGoogle() : getForAmazon();
		}

		@Override
		protected void onPostExecute(String result)
		{
			// Only null and "ERROR" stop the report. Any other string goes into the URL, including
			// "false" from a failed Google lookup.
			if (result == null) return;
			if (result != null && result.equals("ERROR")) return;

			/**
			 * We send a link for the collection of statistics in a separate thread
			 */
			final String ga_id_url= "https://stats.example/dev/index.php?idfa_counter="+result+
								"&idfa_platform="+ (StorePlatform.INSTANCE.getGooglePlay() ? "google" : "amazon");
			RequestToServer requestToServer = new RequestToServer();
			ExecutorService requestExecutor = Executors.newSingleThreadExecutor();
			requestToServer.executeOnExecutor(requestExecutor,ga_id_url);
			requestExecutor.shutdown();
		}
	}

	

    @Override
    protected void onStart()
    {
        // mObbDownloader is non-null only for the GOOGLE OBB provider and only after
        // permissionIsGranted, so every lifecycle call checks it first.
        if (null != mObbDownloader)
        {
        	mObbDownloader.onStart();
        }
        super.onStart();
        m_Observable.onStart();
    }

	@Override
	protected void onPause()
	{
		super.onPause();
		mView.onPause();
		m_Observable.onPause();
 		AnalyticsWrapper.onPause(this);
	}

	@Override
	protected void onResume()
	{
		if (null != mObbDownloader)
		{
			mObbDownloader.onResume();
		}
	    super.onResume();
	    mView.onResume();
	    m_Observable.onResume();
 		AnalyticsWrapper.onResume(this);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		
		m_Observable.onNewIntent(intent);
	}

	@Override
	protected void onStop()
	{
		if (null != mObbDownloader)
        {
        	mObbDownloader.onStop();
        }
		super.onStop();
	    m_Observable.onStop();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		m_Observable.onDestroy();

		AnalyticsWrapper.shutdown(this);
	}

	@Override
    public void onBackPressed()
	{
        openQuitDialog();
        m_Observable.onBackPressed();
    }

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
		// The menu key is consumed here and never reaches the game input processor.
		if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			return true;
		}
		mView.m_GameInputProcessor.onKeyDown(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }

	@Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
		if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			return true;
		}

		mView.m_GameInputProcessor.onKeyUp(keyCode, event);
		
        return super.onKeyUp(keyCode, event);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		m_Observable.onActivityResult(requestCode, resultCode, intent);
		 
		if (ObbProvider.getObbProviderType().equals(ObbProvider.ObbProviderType.GOOGLE))
		{
		}
	}

	private void openQuitDialog()
    {
		m_GameNativeMsgProcessor.pushMessage(GameNativeMsgProcessor.EMsgBackPressed);
    }

	private void openApplicationSettings()
    {
    	Intent appSettingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,  Uri.parse("package:" + getPackageName()));
	    safedk_GameActivity_startActivityForResult(this, appSettingsIntent, 1);

    }

	private void printKeyHash() {
		// Add code to print out the key hash
		try {
			PackageInfo info = getPackageManager().getPackageInfo("com.quanevo.mt6", PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				// "SHA" selects SHA-1. Each signing certificate of the named package is hashed and
				// logged in Base64.
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.d(TAG, "KeyHash: " + Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		mPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	private static final int PERMISSION_REQUEST_CODE = 1;

	/** Called when the permission is granted. */
	public void permissionIsGranted()
	{
		mView.onViewPermissionReady();

		Log.v(LOG_TAG, "ObbProvider type: " + ObbProvider.getObbProviderTypeString());

		// Only the final branch reports the resources ready right away. The downloader and asset
		// delivery paths must call onObbResourceReady themselves when they finish.
		if(ObbProvider.getObbProviderType() == ObbProvider.ObbProviderType.GOOGLE)
		{
			mObbDownloader = new GooglePlayObbDownloaderClient();
			mObbDownloader.onCreate();
		}
		else if(ObbProvider.getObbProviderType() == ObbProvider.ObbProviderType.GOOGLE_PLAY_ASSET_DELIVERY){
			mPlayAssetDeliveryService = new PlayAssetDeliveryService(this);
			mPlayAssetDeliveryService.updateAssetState();
		}
		else
		{
			onObbResourceReady();
		}
	}
	
	/** Exits game. */
	public void ExiGame(){

		if(prefs.getBoolean(m_FirstRunID,true)) {
			// commit() writes synchronously, so the flag is stored before the process is killed
			// below. apply() could lose the write.
			prefs.edit().putBoolean(m_FirstRunID, false).commit();
		}

		try {

			int pid = android.os.Process.myPid();
			android.os.Process.killProcess(pid);

		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/** Called when the resources downloaded and ready to be used. */
	public void onObbResourceReady()
	{
		mView.setVisibility(View.VISIBLE);

		// m_bIsMoregamesShown is static, so it survives activity recreation within the same
		// process. The more games fragment is shown at most once per process, unless that flag is
		// reset.
		if(!m_bIsMoregamesShown) {
			m_moreGamesFrag.setVisibility(View.VISIBLE);
		} else {
			mView.setMoreGamesShownFlag();
		}
		mView.onObbResourceReady();
	}

	//	Starts the purchase of an in-game store item
	public void purchaseInGameStoreItem(final String payload, final String jsonProductInfo)
	{
		String productName = "", productDesc = "", price = "", currencySymbol = "";
		// If any of the four keys is missing or the JSON does not parse, the method returns
		// without starting a purchase and without notifying the game.
		try {
			JSONObject productInfoObj = new JSONObject(jsonProductInfo);
			productName   = productInfoObj.getString("ProductName");
			productDesc   = productInfoObj.getString("ProductDesc");
			price         = productInfoObj.getString("Price");
			currencySymbol= productInfoObj.getString("CurrencySymbol");
		} catch (Exception e){
			return;
		}
		final StoreItem billingProduct = new StoreItem(payload, productName, productDesc, price, currencySymbol);
		m_BillingService.purchaseInGameStoreItem(billingProduct, jsonProductInfo, (transactionID, jsonProductInfoParam) -> {
			onPurchaseInGameStoreItemComplete(billingProduct, transactionID, jsonProductInfoParam);
			return null;
		});
	}

	public void onPurchaseInGameStoreItemComplete(StoreItem billingProduct, String transactionID, String jsonProductInfo)
	{

		// The game is notified of the transaction before the revenue event is sent.
		m_GameNativeMsgProcessor.pushMessage(GameNativeMsgProcessor.EMsgBFG_OnPurchaseItemResult, String.valueOf(GameNativeMsgProcessor.IAPPurchaseState.E_SUCCESS), transactionID);

		// Custom revenue is sent only when isNotForYooKassa returns false.
		boolean isNotForYooKassa = m_BillingService.isNotForYooKassa(billingProduct);
		if (!isNotForYooKassa) {
			// Keeps only digits and dots. For example, "1 299.00 ₽" becomes "1299.00". A price
			// with no digits leaves an empty string, and Double.parseDouble throws on it.
			String price = billingProduct.getPrice().replaceAll("[^\\d.]", "");
			double price_value = Double.parseDouble(price);
			AnalyticsWrapper.sendCustomRevenue(getGameActivity(), "in_app_yookassa",
					transactionID,
					price_value,
					"RUB",
					billingProduct.getProductName(),
					jsonProductInfo);
		}

	}

	public boolean isGoogleStore(){
		// The literal contains "GOOGLE", so this returns true.
		boolean isGoogleStore = "GOOGLE_PLAY".contains("GOOGLE");
		return isGoogleStore;
	}

	/**
	 * Same as the startActivity wrapper below, but it also carries a request code for
	 * onActivityResult.
	 */
	public static void safedk_GameActivity_startActivityForResult(GameActivity gameActivity, Intent intent, int requestCode) {
		Logger.d("SafeDK-Special|SafeDK: Call> Lcom/quanevo/bfg/placeholder/GameActivity;->startActivityForResult(Landroid/content/Intent;I)V");
		if (intent == null) {
			return;
		}
		gameActivity.startActivityForResult(intent, requestCode);
	}

	/**
	 * A null intent is ignored instead of being passed on. Every call is logged.
	 */
	public static void safedk_GameActivity_startActivity(GameActivity gameActivity, Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Lcom/quanevo/bfg/placeholder/GameActivity;->startActivity(Landroid/content/Intent;)V");
		if (intent == null) {
			return;
		}
		gameActivity.startActivity(intent);
	}
}
