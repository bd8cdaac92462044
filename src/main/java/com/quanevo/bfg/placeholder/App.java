/*
 * Application class that sets up process-wide services: it records itself as the shared App,
 * installs multidex and creates the notification channel at startup. Analytics, DMA and ROI
 * tracking start later, when game code calls the init methods, and DMA and ROI start only when the
 * store platform is Google Play. The App observes the game activity's lifecycle, so both ROI
 * builders are stopped when that activity is destroyed.
 */
package com.quanevo.bfg.placeholder;

import android.app.Activity;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.multidex.MultiDexApplication;

import com.quanevo.analytics.AnalyticsConfig;
import com.quanevo.analytics.AnalyticsWrapper;
import com.quanevo.analytics.dma.AppsFlyerDmaImpl;
import com.quanevo.analytics.dma.DmaBuilder;
import com.quanevo.analytics.roi.AppsFlyerRoiImpl;
import com.quanevo.analytics.roi.RoiBuilder;
import com.quanevo.analytics.roi.ads.AppsFlyerAdsAppLovinImpl;
import com.quanevo.bfg.placeholder.notifications.NotificationPublisher;
import com.quanevo.bfg.placeholder.support.ZohoDesk.ZohoDeskManager;
import com.quanevo.cc5.R;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class App extends MultiDexApplication implements DefaultLifecycleObserver {

    /**
     * Assigned at the start of the startup sequence, before the base onCreate runs, so getApp
     * returns null only before onCreate.
     */
    protected static App app = null;
    public static App getApp(){
        return app;
    }

    private DmaBuilder mDmaBuilder;
    private RoiBuilder mRoiBuilder;
    private RoiBuilder mRoiBuilderAds;

    public RoiBuilder getRoiBuilderAds() {
        return mRoiBuilderAds;
    }

    public RoiBuilder getRoiBuilder() {
        return mRoiBuilder;
    }

    /**
     * Static startup sequence that takes the instance explicitly; it reaches the superclass
     * onCreate through superOnCreate, because a static method cannot call super.
     */
    public static void safedk_App_onCreate(App instance) {
        app = instance;
        instance.superOnCreate();

        Log.d("App", "onCreate");
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(instance);
        notificationManager.areNotificationsEnabled();

        instance.createNotificationChannel();
    }

    public void initDMASystem(boolean enable) {
        // On any other store no DMA builder is created and mDmaBuilder stays null.
        if (StorePlatform.INSTANCE.getGooglePlay()) {
            mDmaBuilder = new DmaBuilder.Builder()
                    .addDependency(new AppsFlyerDmaImpl())
                    .build();
            mDmaBuilder.start(this, enable, true);
        }
    }

    public void initROI360System() {
        // On other stores neither builder is created and no observer is added, so onDestroy is
        // never called and never touches the null builders.
        if (StorePlatform.INSTANCE.getGooglePlay()) {
            mRoiBuilder = new RoiBuilder.Builder()
                    .addDependency(new AppsFlyerRoiImpl())
                    .build();
            mRoiBuilder.start(this, false);

            mRoiBuilderAds = new RoiBuilder.Builder()
                    .addDependency(new AppsFlyerAdsAppLovinImpl())
                    .build();
            mRoiBuilderAds.start(this, false);
            // Stops both builders when the game activity is destroyed (onDestroy below).
            GameActivity.getGameActivity().getLifecycle().addObserver(this);
        }
    }

    public void initAnalyticsSystem(Activity activity) {
        AnalyticsConfig config = new AnalyticsConfig();
            config.setDEBUG(false);
            config.setSTORE_PLATFORM("GOOGLE_PLAY");
            config.setAPPSFLYER_KEY("YOUR_APPSFLYER_DEV_KEY");

        // Hands over GameActivity's static shared preferences as they stand at call time, so
        // GameActivity must set them before this runs.
        AnalyticsWrapper.init(this, GameActivity.m_SharedPreferences, config, activity);
        ZohoDeskManager.getInstance();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // Both builders are non-null here because the observer is registered only after both have
        // been created and started.
        mRoiBuilder.stop();
        mRoiBuilderAds.stop();
        DefaultLifecycleObserver.super.onDestroy(owner);
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/quanevo/bfg/placeholder/App;->onCreate()V");
        // DexBridge's hook runs first, so it sees the App before the base onCreate has run.
        DexBridge.appClassOnCreateBefore(this);
        safedk_App_onCreate(this);
    }

    private void superOnCreate() {
        super.onCreate();
    }

    private void createNotificationChannel() {
        CharSequence name = getString(R.string.notification_channel_name);
        String description = getString(R.string.notification_channel_description);
        NotificationChannelCompat notificationChannel = new NotificationChannelCompat
                .Builder(NotificationPublisher.CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(name)
                .setDescription(description)
                .build();
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        // Below Android 8.0 NotificationManagerCompat does nothing here. On later versions,
        // calling it again with the same CHANNEL_ID updates the name and description instead of
        // adding a second channel.
        notificationManager.createNotificationChannel(notificationChannel);
    }

    /*
     * Installs MultiDex support.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing multidex right after the base context is attached lets classes in secondary
        // dex files load before onCreate.
        MultiDex.install(this);
    }
}
