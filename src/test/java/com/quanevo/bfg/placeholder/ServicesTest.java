/*
 * Tests the services the engine reaches through GameActivity and its helpers, each against a
 * shadow or local server. Notifications are scheduled with NotificationsScheduler and fired
 * through the shadow alarm manager; their tap intents must bring the notification id to the engine
 * on both a cold start and a new intent. AndroidServerHelper's GET requests run against a
 * MockWebServer. The rate dialog, store and web pages, mail and help desk are also covered. The
 * private helpers clear the start's started activities and then read each later one in turn, so
 * every check sees only the intent its call produced.
 */
package com.quanevo.bfg.placeholder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.quanevo.bfg.placeholder.UI.TryAnotherGames;
import com.quanevo.bfg.placeholder.notifications.NotificationsScheduler;
import com.quanevo.bfg.placeholder.server.AndroidServerHelper;
import com.zoho.deskportalsdk.ZohoDeskPortalActivity;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

/** The engine's notifications, HTTP, rating, pages and help desk. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest
{
	/**
	 * The app's store page: the market scheme is opened when a store app can take it, and WEB is
	 * the browser page rateApp falls back to.
	 */
	private static final String MARKET = "market://details?id=com.quanevo.cc5";
	private static final String WEB = "https://play.google.com/store/apps/details?id=com.quanevo.cc5";

	private Application app() { return RuntimeEnvironment.getApplication(); }

	/**
	 * Counts the notifications currently posted in the shadow NotificationManager.
	 */
	private int shown() { return shadowOf(app().getSystemService(NotificationManager.class)).size(); }

	/** Plays the game, forgetting the start's permission request. */
	private GameActivity play()
	{
		GameActivity a = GameHost.play();
		// The launch's notification permission request is recorded as a started activity; clearing
		// it lets next() return only what the call under test started.
		shadowOf(a).clearNextStartedActivities();
		return a;
	}

	/**
	 * getNextStartedActivity takes the intent off the shadow's queue, so successive calls read
	 * successive started activities, and null means nothing more was started.
	 */
	private Intent next(GameActivity a) { return shadowOf(a).getNextStartedActivity(); }

	private String page(GameActivity a) { return next(a).getDataString(); }

	/** Fires the next alarm as the system would; returns the notification shown. */
	private Notification fire(ShadowAlarmManager alarms)
	{
		// Fires the earliest scheduled alarm; the second call in the test fires n2's, later alarm.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		GameHost.idle();
		// Each fired notification is read under id 0, so the later one takes the earlier one's
		// place.
		return shadowOf(app().getSystemService(NotificationManager.class)).getNotification(0);
	}

	@Test
	public void notificationTapSendsItsIdToTheEngine()
	{
		GameHost.play();
		// The scheduler takes times in seconds: now + 60 becomes (now + 60) * 1000 ms as the
		// trigger, and the 600 s window becomes 600000 ms.
		long now = System.currentTimeMillis() / 1000;
		NotificationsScheduler.scheduleNotification(now + 60, 600, "Title", "Hi", "n1");
		NotificationsScheduler.scheduleNotification(now + 90, 600, "", "Again", "n2");
		ShadowAlarmManager alarms = shadowOf(app().getSystemService(AlarmManager.class));
		assertEquals((now + 60) * 1000, alarms.peekNextScheduledAlarm().getTriggerAtMs());
		assertEquals(600000, alarms.peekNextScheduledAlarm().getWindowLengthMs());

		Notification n = fire(alarms);
		assertEquals("main_channel", n.getChannelId());
		assertEquals("Title", n.extras.getCharSequence(Notification.EXTRA_TITLE));
		// The tap's saved intent targets GameActivity; it is reused below as the launch intent of
		// a cold start.
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(GameActivity.class.getName(), tap.getComponent().getClassName());
		// An empty title posts no title line.
		n = fire(alarms);
		assertNull(n.extras.getCharSequence(Notification.EXTRA_TITLE));
		assertEquals("Again", n.extras.getCharSequence(Notification.EXTRA_TEXT));

		GameHost.clearEngine();
		// A cold start with the tap intent delivers the notification id n1 to the engine with
		// message 9000 on its first frame.
		ActivityController<GameActivity> cold = GameHost.controller(tap).setup();
		GameHost.surface(cold.get(), 800, 480);
		GameHost.frame(cold.get());
		assertTrue(GameHost.engine().contains("onMessage1(9000, n1)"));
		// An already running activity gets n2's tap as a new intent, and the next frame delivers
		// it the same way.
		cold.newIntent(shadowOf(n.contentIntent).getSavedIntent());
		GameHost.frame(cold.get());
		assertTrue(GameHost.engine().contains("onMessage1(9000, n2)"));

		NotificationsScheduler.cancelAllNotifications();
		assertEquals(0, shown());
	}

	private void await(String line) throws Exception
	{
		// Polls for up to 500 × 10 ms, about five seconds, idling the main looper each time so
		// that answers posted there can run.
		for (int i = 0; i < 500 && !GameHost.engine().contains(line); ++i)
		{
			GameHost.idle();
			Thread.sleep(10);
		}
		assertTrue(line, GameHost.engine().contains(line));
	}

	@Test
	public void getRequestAnswersTheEngineUnlessTheCallbackIsZero() throws Exception
	{
		GameHost.play();
		GameHost.clearEngine();
		MockWebServer server = new MockWebServer();
		server.setDispatcher(new Dispatcher()
		{
			@Override public MockResponse dispatch(RecordedRequest r)
			{
				// /ok answers 200 and any other path 404, both with body "hello"; the expected
				// error line carries an empty body.
				return new MockResponse().setResponseCode(r.getPath().equals("/ok") ? 200 : 404).setBody("hello");
			}
		});
		String ok = server.url("/ok").toString(), no = server.url("/no").toString();
		// The first int is the success callback and the second the error callback. A zero callback
		// must print nothing, so this success and the next error stay silent.
		AndroidServerHelper.getRequest(ok, 0, 8);
		AndroidServerHelper.getRequest(no, 9, 0);
		// Waits until the server has received both silent requests before the counted ones are
		// sent.
		server.takeRequest();
		server.takeRequest();
		AndroidServerHelper.getRequest(ok, 5, 6);
		await("onRequestComplete(5, hello)");
		AndroidServerHelper.getRequest(no, 5, 7);
		await("onRequestError(7, )");
		// Only the two requests with nonzero callbacks produced engine lines.
		assertEquals(2, GameHost.engine().stream().filter(l -> l.startsWith("onRequest")).count());
		// All four requests share one queue: Volley's four network dispatchers, not four per request.
		assertEquals(4, Thread.getAllStackTraces().keySet().stream().filter(t -> t.getClass().getSimpleName().equals("NetworkDispatcher")).count());
		server.shutdown();
	}

	/** The engine's rateDialog(), then a tap on one button. */
	private void answer(GameActivity a, int button)
	{
		// Shows the rate dialog as the engine would, checks it is up, and taps one button, then
		// idles so the click's work runs.
		a.rateDialog();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		d.getButton(button).performClick();
		GameHost.idle();
	}

	@Test
	public void rateDialogAsksUntilAnsweredAndYesRates()
	{
		GameActivity a = play();
		// Neutral leaves the app unrated, so the dialog is asked again; negative marks it rated
		// without opening any page.
		answer(a, AlertDialog.BUTTON_NEUTRAL);
		assertFalse(a.isAppRated());
		answer(a, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(a.isAppRated());
		assertNull(next(a));
		a.rateDialog();
		// Once rated, rateDialog shows nothing new.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		// Removing the never_rate_dialog preference lets the dialog show again; positive then
		// rates and opens the market page.
		GameActivity.m_SharedPreferences.edit().remove("never_rate_dialog").commit();
		answer(a, AlertDialog.BUTTON_POSITIVE);
		assertTrue(a.isAppRated());
		assertEquals(MARKET, page(a));
	}

	@Test
	public void pagesAndOtherGamesOpen()
	{
		GameActivity a = play();
		for (int i = 1; i <= 3; ++i)
			assertEquals(a.acceptAdsOffer(i), page(a));
		// Offer 4 returns an empty string and opens TryAnotherGames instead of a page; offer 5
		// opens nothing.
		assertEquals("", a.acceptAdsOffer(4));
		assertEquals(TryAnotherGames.class.getName(), next(a).getComponent().getClassName());
		assertEquals("", a.acceptAdsOffer(5));
		assertNull(next(a));

		a.showPage("https://example.com/");
		assertEquals("https://example.com/", page(a));
		// With an empty argument showMoreGames opens the web store page, while showDominiAppPage
		// opens the market one.
		a.showMoreGames("");
		assertEquals(WEB, page(a));
		a.showDominiAppPage("");
		assertEquals(MARKET, page(a));
		a.sendMail("a@example.com");
		// The started intent carries the mail intent inside EXTRA_INTENT, the way a chooser does.
		Intent mail = next(a).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("a@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		// Without a store app rateApp falls back to the web page.
		shadowOf(app()).checkActivities(true);
		// checkActivities(true) makes a start fail when nothing resolves the intent; only the web
		// page is registered here, so the market URI finds no handler and rateApp falls back.
		shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB)), new ResolveInfo());
		a.rateApp();
		assertEquals(WEB, page(a));
	}

	@Test
	public void supportDeskOpens()
	{
		GameActivity a = play();
		a.showZohodesk();
		// The help desk opens as its portal activity.
		assertEquals(ZohoDeskPortalActivity.class.getName(), next(a).getComponent().getClassName());
	}
}
