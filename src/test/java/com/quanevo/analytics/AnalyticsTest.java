/*
 * Robolectric tests that launch the game through GameHost and read what the analytics backends
 * write to the log. These are FirebaseAnalytics event lines, MobileAds lines and PurchaseClient
 * lines for ROI360. settle runs before and after every test: it flushes and shuts down the game
 * left by the previous test and clears the log. sent narrows the FirebaseAnalytics lines to one
 * event, logged returns raw messages for a tag, and consent gives the UMP consent information that
 * tests set before a launch. Most events appear only after GameHost.frame has run.
 */
package com.quanevo.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.quanevo.abtests.abtestsClass;
import com.quanevo.analytics.AppAnalytics.EventInterpreter;
import com.quanevo.bfg.placeholder.App;
import com.quanevo.bfg.placeholder.GameActivity;
import com.quanevo.bfg.placeholder.GameHost;
import com.quanevo.bfg.placeholder.billing.StoreItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Analytics as the game joins it: start events, consent, the engine's events and revenue, A/B values, ROI360. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest
{
	/**
	 * This is the PurchaseClient line logged when ROI360 starts watching Play transactions.
	 */
	private static final String ROI_START = "startObservingTransactions GOOGLE sandbox=false";

	/** Analytics lives as long as the JVM: deliver what earlier tests queued, then shut it down as a destroyed game does. */
	@Before
	@After
	public void settle()
	{
		// getGameActivity keeps the last launched game across tests. It is null before the first
		// launch, which leaves nothing to settle.
		GameActivity last = GameActivity.getGameActivity();
		if (last != null) {
			App.getApp().initAnalyticsSystem(last);
			AnalyticsWrapper.shutdown(last);
		}
		// Clearing the log makes every assertion count only lines from the current test.
		ShadowLog.clear();
	}

	/** What the backend logged for the event, e.g. "first_start {version_code=\"15\"}". */
	private static List<String> sent(String event)
	{
		// The " {" suffix keeps "first_start" from matching "first_start_device_info".
		// substring(9) drops "logEvent ", so "logEvent failed_start {}" becomes "failed_start {}".
		List<String> lines = new ArrayList<>();
		for (String line : logged("FirebaseAnalytics"))
			if (line.startsWith("logEvent " + event + " {"))
				lines.add(line.substring(9));
		return lines;
	}

	private static List<String> logged(String tag)
	{
		List<String> lines = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			lines.add(item.msg);
		return lines;
	}

	private static ConsentInformation consent()
	{
		// Tests set the consent status or request error on this object before launching the game.
		return UserMessagingPlatform.getConsentInformation(RuntimeEnvironment.getApplication());
	}

	@Test
	public void startEventsWaitForAnalyticsAndGoOutOnce()
	{
		// The last start never reached native init.
		RuntimeEnvironment.getApplication().getSharedPreferences(GameActivity.class.getName(), 0)
			.edit().putInt(GameActivity.m_StartFailed, 1).commit();
		// Nothing reaches the backend before the first frame.
		GameActivity game = GameHost.launch();
		assertTrue(logged("FirebaseAnalytics").isEmpty());

		GameHost.surface(game, 800, 480);
		GameHost.frame(game);
		GameHost.frame(game);
		assertEquals(List.of("failed_start {}"), sent("failed_start"));
		assertEquals(List.of("first_start {version_code=\"15\", version_name=\"1.0.15\"}"), sent("first_start"));
		assertEquals(1, sent("first_start_device_info").size());

		// This start reached native init; the next one is neither failed nor first.
		GameHost.frame(GameHost.launch());
		// The second launch adds no failed_start or first_start, since both counts stay at one.
		assertEquals(1, sent("failed_start").size());
		assertEquals(1, sent("first_start").size());
	}

	@Test
	public void abDefaultsStayInForceAndAreReportedOnce()
	{
		GameActivity game = GameHost.launch();
		// An unset key such as AB_TEST_SIZE reads as an empty string. After two frames only the
		// COLOR value is reported, and only once.
		assertEquals("blue", abtestsClass.getValue("AB_TEST_COLOR"));
		assertEquals("", abtestsClass.getValue("AB_TEST_SIZE"));
		GameHost.frame(game);
		GameHost.frame(game);
		assertEquals(List.of("AB_TEST_VALUE {AB_TEST_COLOR=\"blue\"}"), sent("AB_TEST_VALUE"));
	}

	@Test
	public void requiredConsentHoldsAdsAndAnalyticsUntilObtained()
	{
		consent().setConsentStatus(ConsentInformation.ConsentStatus.REQUIRED);
		// With consent REQUIRED, a launch and a frame start no ads, no analytics and no ROI360.
		GameHost.frame(GameHost.launch());
		assertTrue(logged("MobileAds").isEmpty());
		assertTrue(sent("first_start").isEmpty());
		assertTrue(logged("PurchaseClient").isEmpty());

		consent().setConsentStatus(ConsentInformation.ConsentStatus.OBTAINED);
		// The next launch with OBTAINED status starts all three and logs each GDPR window event
		// once.
		GameHost.frame(GameHost.launch());
		assertEquals(List.of("initialize"), logged("MobileAds"));
		assertEquals(1, sent("window_GDPR_not_showing").size());
		assertEquals(1, sent("window_GDPR_EU").size());
		assertEquals(1, sent("first_start").size());
		assertEquals(List.of(ROI_START), logged("PurchaseClient"));
	}

	@Test
	public void consentErrorIsReportedAndEarlierConsentStillAllowsAds()
	{
		consent().setRequestError(new FormError(2, "offline"));
		// A failed consent request logs window_GDPR_error and still initializes ads, but logs no
		// EU event.
		GameHost.frame(GameHost.launch());
		assertEquals(List.of("window_GDPR_error {}"), sent("window_GDPR_error"));
		assertEquals(List.of("initialize"), logged("MobileAds"));
		assertTrue(sent("window_GDPR_EU").isEmpty());
	}

	@Test
	public void engineEventsKeepTypesAndInGameRevenueMapsTheItem()
	{
		GameActivity game = GameHost.play();
		// The types survive: 5000000000 stays a long, 2.5 a double and true a boolean, and only
		// the string is quoted. "level.end" becomes "level_end", and the keys are listed
		// alphabetically.
		EventInterpreter.sendAnalyticsJson(game, "level.end",
			"{\"level\":3,\"coins\":5000000000,\"score\":2.5,\"hero\":\"owl\",\"won\":true}");
		assertEquals(List.of("level_end {coins=5000000000, hero=\"owl\", level=3, score=2.5, won=true}"), sent("level_end"));

		AnalyticsWrapper.setCurrentScreen(game, "map");
		assertEquals(List.of("screen_view {screen_class=\"GameActivity\", screen_name=\"map\"}"), sent("screen_view"));

		// The price "1 299.00 ₽" with currency "₽" is logged as RUB 1299.0 under the product name,
		// not the sku. The USD purchase logs no in_app_yookassa event.
		game.onPurchaseInGameStoreItemComplete(new StoreItem("gems", "Gems", "", "1 299.00 \u20BD", "\u20BD"), "tx7", "{}");
		game.onPurchaseInGameStoreItemComplete(new StoreItem("gems", "Gems", "", "$2.99", "USD"), "tx8", "{}");
		assertEquals(List.of("in_app_yookassa {currency=\"RUB\", payment_id=\"tx7\", product_id=\"Gems\", product_price=1299.0}"),
			sent("in_app_yookassa"));
	}

	@Test
	public void roiStartsWithAnalyticsStopsWithTheGameAndRestartsWithTheNext()
	{
		// A game set up through the controller starts ROI360 after one frame and logs no GDPR
		// window event.
		ActivityController<GameActivity> game = GameHost.controller(null).setup();
		GameHost.frame(game.get());
		assertEquals(List.of(ROI_START), logged("PurchaseClient"));
		assertTrue(logged("FirebaseAnalytics").stream().noneMatch(line -> line.contains("window_GDPR")));

		// Destroying the game stops ROI360.
		game.pause().stop().destroy();
		assertEquals(List.of(ROI_START, "stopObservingTransactions GOOGLE"), logged("PurchaseClient"));

		// A new game starts ROI360 again, as the third PurchaseClient line.
		GameHost.frame(GameHost.launch());
		assertEquals(3, logged("PurchaseClient").size());
		assertEquals(ROI_START, logged("PurchaseClient").get(2));
	}
}
