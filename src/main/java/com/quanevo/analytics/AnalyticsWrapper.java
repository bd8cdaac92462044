package com.quanevo.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Static analytics entry point for the game and the engine. Init runs late (from the render loop,
 * once consent allows ads), so calls made before it wait in a queue and reach the backend
 * (BaseAnalyticsWrapper.getInstance()) exactly once, in order, at init.
 */
public class AnalyticsWrapper {

	/** Calls made before init. Guarded by the class lock: init runs on the render thread. */
	private static final ArrayList<Consumer<BaseAnalyticsWrapper>> m_PendingCalls = new ArrayList<>();

	/** Set at the end of init; the render loop reads it every frame. */
	private static volatile boolean m_bInited = false;

	/**
	 * Starts AppsFlyer with the config's key, creates and inits the Firebase backend, then
	 * delivers the calls queued so far. prefs is not read: the Firebase backend keeps no state.
	 */
	public static synchronized void init(Application app, SharedPreferences prefs, AnalyticsConfig config, Activity activity) {
		AppsFlyerLib appsFlyer = AppsFlyerLib.getInstance();
		appsFlyer.setDebugLog(config.getDEBUG());
		appsFlyer.init(config.getAPPSFLYER_KEY(), null, app);
		// Started after the consent step rather than in Application.onCreate, so AppsFlyer gets
		// the activity, as it asks for a delayed start.
		appsFlyer.start(activity);

		new FirebaseWrapper().init(app);
		m_bInited = true;
		for (Consumer<BaseAnalyticsWrapper> call : m_PendingCalls) {
			call.accept(BaseAnalyticsWrapper.getInstance());
		}
		m_PendingCalls.clear();
	}

	/** True once init has run. */
	public static boolean isInited() {
		return m_bInited;
	}

	/** Runs the call on the backend now, or at init if that has not run yet. */
	private static synchronized void post(Consumer<BaseAnalyticsWrapper> call) {
		if (m_bInited) {
			call.accept(BaseAnalyticsWrapper.getInstance());
		} else {
			m_PendingCalls.add(call);
		}
	}

	/** Sends an event with its parameters; the value types are kept. */
	public static void sendEvent(Activity activity, String event, HashMap<String, Object> params) {
		post(backend -> backend.sendEvent(activity, event, params));
	}

	/** Reports the screen being shown. */
	public static void setCurrentScreen(Activity activity, String screen) {
		post(backend -> backend.setCurrentScreen(activity, screen));
	}

	/**
	 * Custom revenue in GameActivity's argument order. The backend orders them differently, so
	 * they are mapped by meaning: the product name is the item id, the transaction id is the
	 * receipt, and the product JSON is the item type.
	 */
	public static void sendCustomRevenue(Activity activity, String event, String transactionId, double price,
										 String currency, String productName, String json) {
		post(backend -> backend.sendCustomRevenue(activity, event, currency, price, productName, json, transactionId));
	}

	/** Reports purchase revenue. */
	public static void sendRevenue(Activity activity, String itemId, double revenue, String currency, String receipt) {
		post(backend -> backend.sendRevenue(activity, itemId, revenue, currency, receipt));
	}

	/** Reports purchase revenue meant to be counted once per order. */
	public static void sendRevenueUnique(Activity activity, String itemId, double revenue, String currency, String receipt) {
		post(backend -> backend.sendRevenueUnique(activity, itemId, revenue, currency, receipt));
	}

	/** Reports the revenue of one ad impression. */
	public static void sendRevenueAds(Activity activity, AdsDataModel model) {
		post(backend -> backend.sendRevenueAds(activity, model));
	}

	/** Lifecycle goes only to an inited backend: a pause before init is nothing to replay. */
	public static void onPause(Activity activity) {
		if (m_bInited) {
			BaseAnalyticsWrapper.getInstance().onPause(activity);
		}
	}

	/** See onPause. */
	public static void onResume(Activity activity) {
		if (m_bInited) {
			BaseAnalyticsWrapper.getInstance().onResume(activity);
		}
	}

	/**
	 * Called as the game activity is destroyed. Analytics then counts as not inited, so the next
	 * game activity in this process inits it again (AppsFlyer starts with that activity, and
	 * App.initROI360System restarts the ROI builders that App.onDestroy stopped).
	 */
	public static synchronized void shutdown(Activity activity) {
		if (m_bInited) {
			BaseAnalyticsWrapper.getInstance().shutdown(activity);
			m_bInited = false;
		}
	}

	/**
	 * Copies the map into a Bundle with the putter matching each value's type, e.g. a Long stays
	 * a long parameter. Any other type is sent as its string form.
	 */
	public static Bundle hashMapToBundle(HashMap<String, Object> map) {
		Bundle bundle = new Bundle();
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			String key = entry.getKey();
			Object value = entry.getValue();
			if (value instanceof Long) {
				bundle.putLong(key, (Long) value);
			} else if (value instanceof Integer) {
				bundle.putInt(key, (Integer) value);
			} else if (value instanceof Double) {
				bundle.putDouble(key, (Double) value);
			} else if (value instanceof Boolean) {
				bundle.putBoolean(key, (Boolean) value);
			} else {
				bundle.putString(key, String.valueOf(value));
			}
		}
		return bundle;
	}
}
