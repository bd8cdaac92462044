/*
 * Defines the analytics back-end contract that game code calls through one shared instance. Each
 * concrete subclass registers itself as that instance when it is constructed. Lifecycle hooks,
 * event sending and the revenue variants are left to subclasses, and screen tracking has a default
 * built on sendEvent.
 */
package com.quanevo.analytics;

import android.app.Activity;
import android.app.Application;

import java.util.HashMap;

public abstract class BaseAnalyticsWrapper {

    private static BaseAnalyticsWrapper mInstance;

    /**
     * Each construction overwrites the shared instance, so getInstance returns the most recently
     * created subclass, or null before any exists.
     */
    protected BaseAnalyticsWrapper(){
        mInstance = this;
    }

    public static BaseAnalyticsWrapper getInstance(){
        return mInstance;
    }

    public abstract void init(Application context);
    public abstract void onResume(Activity activity);
    public abstract void onPause (Activity activity);
    public abstract void requestDeepLink(Activity activity);
    public void activityIsReady(Activity activity) {

    }
    public abstract void sendEvent(Activity activity, String event, HashMap<String, Object> paramsMapEvent);
    public abstract void sendCustomRevenue(Activity activity, String event, String currency, double revenue,
                                           String itemId, String itemType, String receipt);
    public abstract void sendRevenue(Activity activity, String itemId, double revenue, String currency, String receipt);
    public abstract void sendRevenueAds(Activity activity, AdsDataModel model);
    public abstract void sendRevenueUnique(Activity activity, String itemId, double revenue, String currency, String receipt);

    /**
     * Default screen tracking: for value "Menu" it sends event "CurrentScreen" with {"name":
     * "Menu"}.
     */
    public void setCurrentScreen(Activity activity, String value) {
        HashMap<String, Object> paramMapEvent = new HashMap<>();
        paramMapEvent.put("name", value);
        sendEvent(activity, "CurrentScreen", paramMapEvent);
    }
    protected abstract String getMappedEventName(String event);
    public abstract void shutdown(Activity activity);
}
