/*
 * Tests GameActivity's full-version unlock against the in-process BillingClient, whose static
 * listed, paid and owned collections each test fills and tearDown empties. The engine hears
 * onMessage1(1000, 2) for the unlocked state and onMessage2(6000, code, product) for a purchase's
 * outcome. These tests expect code 10 after a paid flow, 11 after a cancelled one and 12 for a
 * purchase restored at start. The unlock state is also kept in m_nUnlockState and in a preference
 * named after the product.
 */
package com.quanevo.bfg.placeholder.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.quanevo.bfg.placeholder.GameActivity;
import com.quanevo.bfg.placeholder.GameHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Store billing and the full-version unlock, as the engine calls them through GameActivity. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest
{
	/**
	 * Used both as the store's product id and as the preference key that holds the unlock state.
	 */
	private static final String UNLOCK = "com.quanevo.cc5.unlock";

	@After
	public void tearDown()
	{
		// These collections are static, so without clearing, a purchase from one test would count
		// as owned in the next.
		BillingClient.listed.clear();
		BillingClient.paid.clear();
		BillingClient.owned.clear();
	}

	/** Starts the game with the engine's lines cleared, and lets the start's purchase query answer. */
	private static GameActivity play()
	{
		// Cleared before play so the start's own lines stay readable.
		GameHost.clearEngine();
		GameActivity activity = GameHost.play();
		// The BillingClient posts its answers to the main looper; this frame idles it, so the
		// start's purchase query has answered.
		GameHost.frame(activity);
		return activity;
	}

	private static int unlockPref()
	{
		// -1 means the state was never saved.
		return GameActivity.m_SharedPreferences.getInt(UNLOCK, -1);
	}

	@Test
	public void paidUnlockRisesOnlyAndDeUnlockConsumes()
	{
		BillingClient.listProduct(UNLOCK, "Full", "Full game", "$4.99", "USD");
		// Marked paid, so the next purchase flow for this product returns OK once and adds the
		// purchase to owned.
		BillingClient.paid.add(UNLOCK);
		GameActivity activity = play();
		GameHost.clearEngine();
		activity.unlockGame(UNLOCK);
		GameHost.frame(activity);
		assertEquals("[onMessage1(1000, 2), onMessage2(6000, 10, " + UNLOCK + ")]", GameHost.engine().subList(0, 2).toString());
		// The paid purchase was acknowledged and counted once, and the stored state is 2.
		assertTrue(BillingClient.owned.get(0).isAcknowledged());
		assertEquals(1, GameActivity.m_SharedPreferences.getInt(GameActivity.m_PurchaseCount, 0));
		assertEquals(2, unlockPref());

		// Owned again: a deluxe state is kept and the engine hears nothing new.
		activity.saveUnlockState(3);
		GameHost.clearEngine();
		activity.unlockGame(UNLOCK);
		GameHost.frame(activity);
		assertFalse(GameHost.engine().toString().contains("6000"));
		assertEquals(3, GameActivity.m_nUnlockState);

		activity.deUnlockGame();
		// The consume answer is posted to the main looper; idling runs it before the owned list is
		// checked.
		GameHost.idle();
		assertTrue(BillingClient.owned.isEmpty());
		assertEquals(0, unlockPref());
		assertEquals(0, GameActivity.m_nUnlockState);
	}

	@Test
	public void ownedUnlockIsRestoredAtStartAndLoadedNextStart()
	{
		// Owned before the start, so the start's purchase query finds it and restores the unlock.
		BillingClient.owned.add(new Purchase("{\"productId\":\"" + UNLOCK + "\",\"purchaseToken\":\"t\"}", ""));
		play();
		assertTrue(GameHost.engine().containsAll(java.util.List.of("onMessage1(1000, 2)", "onMessage2(6000, 12, " + UNLOCK + ")")));
		assertTrue(BillingClient.owned.get(0).isAcknowledged());
		// A restored purchase is not counted as a new purchase.
		assertEquals(0, GameActivity.m_SharedPreferences.getInt(GameActivity.m_PurchaseCount, 0));

		// The saved state 2 is loaded on the second start and reported without a 6000 line.
		play();
		assertTrue(GameHost.engine().contains("onMessage1(1000, 2)"));
		assertFalse(GameHost.engine().toString().contains("6000"));
	}

	@Test
	public void detailsReachTheEngineAndACancelledUnlockFails()
	{
		BillingClient.listProduct(UNLOCK, "Full", "Full game", "$4.99", "USD");
		GameActivity activity = play();
		GameHost.clearEngine();
		// Only the listed id yields a 5001 details line; "none" adds no line before the unlock's
		// result.
		activity.getBillingService().requestDetails(new String[] {UNLOCK, "none"});
		// Listed but not paid, so the flow ends cancelled (11) and the unlock state stays 0.
		activity.unlockGame(UNLOCK);
		GameHost.frame(activity);
		assertEquals("[onMessage1(5001, {\"ProductId\":\"" + UNLOCK + "\",\"ProductName\":\"Full\",\"ProductDesc\":\"Full game\","
				+ "\"Price\":\"$4.99\",\"CurrencySymbol\":\"USD\"}), onMessage2(6000, 11, " + UNLOCK + ")]", GameHost.engine().subList(0, 2).toString());
		assertEquals(0, GameActivity.m_nUnlockState);
		assertEquals(0, GameActivity.m_SharedPreferences.getInt(GameActivity.m_PurchaseCount, 0));
	}
}
