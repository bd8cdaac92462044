/*
 * Tests purchaseInGameStoreItem's two routes. Rouble-priced items go through the CheckoutActivity
 * screens and a payments API answered by a MockWebServer set up at YooKassaSettings' API URL.
 * Other items go through the in-process BillingClient. setUp points the API at the server, plays
 * the game and drains the start's started activities. screen() then runs each payment screen the
 * game starts and returns its result, while await() renders frames until answers that arrive on
 * OkHttp's thread reach the engine.
 */
package com.quanevo.bfg.placeholder.billing.yookassa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.quanevo.bfg.placeholder.GameActivity;
import com.quanevo.bfg.placeholder.GameHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import ru.evtatia.sdk.kassa.payments.ui.CheckoutActivity;

/** In-game store purchases: rouble prices pay through YooKassa (the payments API played locally), others through the store. */
@RunWith(RobolectricTestRunner.class)
public class YooKassaBillingTest
{
	private static final String SKU = "com.quanevo.cc5.gems";
	/**
	 * The price uses non-breaking spaces, a decimal comma and the rouble sign; the test expects "1
	 * 299,00 ₽" to be sent as amount "1299.00" in RUB.
	 */
	private static final String ROUBLES = "{\"ProductName\":\"Gems\",\"ProductDesc\":\"100 gems\",\"Price\":\"1\u00a0299,00\u00a0\u20bd\",\"CurrencySymbol\":\"\u20bd\"}";
	private final MockWebServer m_Server = new MockWebServer();
	private GameActivity m_Activity;

	@Before
	public void setUp() throws Exception
	{
		// Started before url() is read; with "/v3/" as the base, a payment is created at
		// /v3/payments and queried at /v3/payments/{id}.
		m_Server.start();
		YooKassaSettings.setApiUrl(m_Server.url("/v3/").toString());
		m_Activity = GameHost.play();
		GameHost.frame(m_Activity);
		GameHost.clearEngine();
		// The start's permission request is a started activity too; the payment screens come after it.
		while (shadowOf(m_Activity).getNextStartedActivityForResult() != null);
	}

	@After
	public void tearDown() throws Exception
	{
		m_Server.shutdown();
		// The API URL and the checkout screen's static token and confirmation flag outlive the
		// test, so they are put back for the next one.
		YooKassaSettings.setApiUrl("https://api.yookassa.ru/v3/");
		CheckoutActivity.paymentToken = null;
		CheckoutActivity.confirmed = false;
		BillingClient.listed.clear();
		BillingClient.paid.clear();
		BillingClient.owned.clear();
	}

	/** Plays Android's part: runs the payment screen the game started and hands its answer back. */
	private void screen()
	{
		ShadowActivity game = shadowOf(m_Activity);
		// Takes the game's next screen-for-result off the queue, runs CheckoutActivity on that
		// intent and hands its result code and data back, as Android would through
		// onActivityResult.
		ShadowActivity.IntentForResult started = game.getNextStartedActivityForResult();
		ShadowActivity checkout = shadowOf(Robolectric.buildActivity(CheckoutActivity.class, started.intent).setup().get());
		game.receiveResult(started.intent, checkout.getResultCode(), checkout.getResultIntent());
	}

	/** Runs frames until the condition holds, for up to five seconds: the API answers on OkHttp's thread. */
	private void await(BooleanSupplier condition) throws InterruptedException
	{
		// Up to 250 × 20 ms, about five seconds, rendering a frame each time so that queued engine
		// messages are delivered.
		for (int i = 0; i < 250 && !condition.getAsBoolean(); ++i)
		{
			Thread.sleep(20);
			GameHost.frame(m_Activity);
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Queues the payments API's next answer. */
	private void answer(String id, String status, String confirmation)
	{
		// The confirmation argument is appended raw and must begin with a comma; for example
		// ("p1", "succeeded", "") gives {"id":"p1","status":"succeeded"}.
		m_Server.enqueue(new MockResponse().setBody("{\"id\":\"" + id + "\",\"status\":\"" + status + "\"" + confirmation + "}"));
	}

	private boolean engineHas(String line)
	{
		return GameHost.engine().contains(line);
	}

	@Test
	public void paidRoublePurchasesReachTheEngineAndRevenue() throws Exception
	{
		// With a token set, the checkout screen returns it; the API then answers succeeded at
		// once.
		CheckoutActivity.paymentToken = "tok1";
		answer("p1", "succeeded", "");
		m_Activity.purchaseInGameStoreItem(SKU, ROUBLES);
		screen();
		// The engine gets the payment id p1, not the product id, as the purchase's identifier.
		await(() -> engineHas("onMessage2(6000, 10, p1)"));
		RecordedRequest create = m_Server.takeRequest();
		assertEquals("/v3/payments", create.getPath());
		String body = create.getBody().readUtf8();
		assertTrue(body, body.contains("\"amount\":{\"value\":\"1299.00\",\"currency\":\"RUB\"}") && body.contains("\"payment_token\":\"tok1\""));
		// The successful payment is also logged as an analytics event with the parsed price
		// 1299.0.
		assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(log -> log.msg.equals("logEvent in_app_yookassa {currency=\"RUB\", payment_id=\"p1\", product_id=\"Gems\", product_price=1299.0}")));

		// A payment the API asks to confirm: the confirmation screen, then the API is asked again.
		CheckoutActivity.paymentToken = "tok2";
		// Set so the confirmation screen reports success.
		CheckoutActivity.confirmed = true;
		// The first answer asks for a redirect confirmation; the second is the status the game
		// reads when it asks the API again after that screen.
		answer("p2", "pending", ",\"confirmation\":{\"type\":\"redirect\",\"confirmation_url\":\"https://pay.test/3ds\"}");
		answer("p2", "succeeded", "");
		m_Activity.purchaseInGameStoreItem(SKU, ROUBLES);
		screen();
		// The confirmation screen is started only after the API's first answer arrives, so the
		// test waits for it before reading the URL extra.
		await(() -> shadowOf(m_Activity).peekNextStartedActivityForResult() != null);
		assertEquals("https://pay.test/3ds", shadowOf(m_Activity).peekNextStartedActivityForResult().intent.getStringExtra(CheckoutActivity.EXTRA_CONFIRMATION_URL));
		screen();
		await(() -> engineHas("onMessage2(6000, 10, p2)"));
		// The first recorded request is the creation; the second must be the status query for p2.
		m_Server.takeRequest();
		assertEquals("/v3/payments/p2", m_Server.takeRequest().getPath());
	}

	@Test
	public void cancelledTokenizationOrPaymentCompletesNothing() throws Exception
	{
		// No token is set, so the checkout screen returns nothing to pay with: an error toast is
		// shown and the API is never called.
		m_Activity.purchaseInGameStoreItem(SKU, ROUBLES);
		screen();
		GameHost.frame(m_Activity);
		assertEquals("Ошибка!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, m_Server.getRequestCount());

		CheckoutActivity.paymentToken = "tok";
		// A payment the API reports canceled shows a second toast and sends no 6000 line to the
		// engine.
		answer("p3", "canceled", "");
		m_Activity.purchaseInGameStoreItem(SKU, ROUBLES);
		screen();
		await(() -> ShadowToast.shownToastCount() == 2);
		assertFalse(GameHost.engine().toString().contains("6000"));
	}

	@Test
	public void nonRoubleItemGoesToStoreBilling()
	{
		BillingClient.listProduct(SKU, "Gems", "100 gems", "$4.99", "USD");
		BillingClient.paid.add(SKU);
		// A dollar price skips the payment screens and the API: BillingClient's paid flow
		// completes it with a 6000 line carrying the product id.
		m_Activity.purchaseInGameStoreItem(SKU, "{\"ProductName\":\"Gems\",\"ProductDesc\":\"100 gems\",\"Price\":\"$4.99\",\"CurrencySymbol\":\"USD\"}");
		GameHost.frame(m_Activity);
		assertTrue(engineHas("onMessage2(6000, 10, " + SKU + ")"));
		assertEquals(null, shadowOf(m_Activity).peekNextStartedActivityForResult());
		assertEquals(0, m_Server.getRequestCount());
	}
}
