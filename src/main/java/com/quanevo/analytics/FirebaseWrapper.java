/*
 * Sends the game's analytics and revenue events to Firebase Analytics, turning parameter maps into
 * Bundles through AnalyticsWrapper.hashMapToBundle. init starts the Firebase app for the
 * application context, and each onResume checks that Google Play services are usable, prompting
 * the user when they are missing or outdated. Each send method gets the FirebaseAnalytics instance
 * for the context and logs one event. Screen tracking uses Firebase's own current-screen call
 * instead of the base class's generic event.
 */
package com.quanevo.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;

public class FirebaseWrapper extends BaseAnalyticsWrapper {

    private static final String TAG = FirebaseWrapper.class.getSimpleName();

    @Override
    public void init(Application app) {
        FirebaseApp.initializeApp(app.getApplicationContext());
        setFirebaseServices();
    }

    @Override
    public void onResume(Activity activity) {
        checkGooglePlayAvailability(activity);
    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void requestDeepLink(Activity activity) {

    }

    @Override
    public void sendEvent(Activity activity, String event, HashMap<String, Object> paramsMapEvent) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity.getApplicationContext());
        // Dots are replaced because Firebase event names allow only letters, digits and
        // underscores; "level.complete" becomes "level_complete".
        mFirebaseAnalytics.logEvent(event.replace(".", "_"), AnalyticsWrapper.hashMapToBundle(paramsMapEvent));
    }

    @Override
    public void sendCustomRevenue(Activity activity, String event, String currency, double revenue, String itemId, String itemType, String receipt) {
        Context context = activity.getApplicationContext();
        HashMap<String, Object> params = new HashMap<>();
        params.put("product_id", itemId);
        params.put("product_price", revenue);
        params.put("currency", currency);
        params.put("payment_id", receipt);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // The event name is logged as given, without the dot replacement done in sendEvent;
        // revenue goes under "product_price" and the receipt under "payment_id".
        mFirebaseAnalytics.logEvent(event, AnalyticsWrapper.hashMapToBundle(params));
    }

    @Override
    public void sendRevenue(Activity activity, String itemId, double revenue, String currency, String receipt) {

    }

    @Override
    public void sendRevenueAds(Activity activity, AdsDataModel adsAttr) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity.getApplicationContext());
        // The anonymous map subclass reads each ad attribute once, here, before the map becomes a
        // Bundle; "value" and "currency" carry the ad revenue amount and its currency.
        mFirebaseAnalytics.logEvent("ad_impression",
                AnalyticsWrapper.hashMapToBundle(new HashMap<String, Object>() {{
                    put("ad_platform", adsAttr.getAdPlatform());
                    put("ad_source", adsAttr.getAdSource());
                    put("ad_format", adsAttr.getAdFormat());
                    put("ad_unit_name", adsAttr.getAdUnitName());
                    put("value", adsAttr.getValue());
                    put("currency", adsAttr.getCurrency());
        }}));
    }

    @Override
    public void sendRevenueUnique(Activity activity, String itemId, double revenue, String currency, String receipt) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        // Builds the Bundle directly instead of through hashMapToBundle, so "revenue" is stored as
        // a double and the receipt goes under "orderId".
        Bundle params = new Bundle();
        params.putString("sku", itemId);
        params.putDouble("revenue", revenue);
        params.putString("currency", currency);
        params.putString("orderId", receipt);
        mFirebaseAnalytics.logEvent("inapp_purchase_unique", params);
    }

    @Override
    public void setCurrentScreen(Activity activity, String value) {

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity.getApplicationContext());
        // Passing null as the class override lets Firebase record the activity's own class name
        // with the screen name.
        mFirebaseAnalytics.setCurrentScreen(activity, value, null);

    }

    @Override
    protected String getMappedEventName(String event) {
        String name = event;
        // Only the exact string "PURCHASE" is mapped; "purchase", "Purchase" and any other name
        // are returned unchanged, and a null event throws NullPointerException.
        if(event.equals("PURCHASE")) {
            name = "purchase";
        }
        return name;
    }

    private void checkGooglePlayAvailability(Activity activity) {
        // Validate a corresponding version of Google Play services is available on the device.
        int googlePlayAvailability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
        // Only missing or outdated services trigger the system prompt; success and every other
        // status, such as disabled, are left alone. Because this runs on each resume, the prompt
        // can appear again until the user installs or updates.
        switch (googlePlayAvailability) {
            case ConnectionResult.SERVICE_MISSING:
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(activity);
                break;
            default:
                break;
        }
    }

    private void setFirebaseServices() {

    }

    @Override
    public void shutdown(Activity activity) {

    }
}
