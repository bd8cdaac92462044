/*
 * Checks three things through GameHost, reading the engine's printed lines. First, messages pushed
 * onto the activity's GameNativeMsgProcessor from any thread, together with key and touch input,
 * are held until the next frame and then reach the engine in one fixed order. Second, lifecycle
 * callbacks, activity results, back presses and new intents fan out to every observer added to
 * m_Observable. Third, the start asks for the notification permission only when it is not yet
 * granted. Each test clears the engine's lines before the step it checks.
 */
package com.quanevo.bfg.placeholder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevo.bfg.placeholder.PlayAssetDelivery.PlayAssetDeliveryUI;
import com.quanevo.bfg.placeholder.billing.ActivityObserver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** The engine's queue, input and the activity's lifecycle as the game wires them. */
@RunWith(RobolectricTestRunner.class)
public class GameLoopTest
{
	/**
	 * A press is a down followed by an up, and the activity is expected to report both to the
	 * engine.
	 */
	private static void key(GameActivity a, int code)
	{
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	@After
	public void tearDown()
	{
		// m_bIsMoregamesShown is static and outlives the activity, so resetting it keeps a later
		// test's launch from skipping the more-games screen.
		GameActivity.m_bIsMoregamesShown = false;
	}

	@Test
	public void messagesAndInputReachTheEngineInOrderOnTheNextFrame() throws Exception
	{
		GameActivity a = GameHost.play();
		// play() already rendered one frame; this second frame flushes whatever the start queued,
		// so after the clear only this test's input and messages are left.
		GameHost.frame(a);
		GameNativeMsgProcessor q = a.m_GameNativeMsgProcessor;
		GameHost.clearEngine();
		q.pushMessage(7);
		// Pushed from another thread to show the queue takes messages from outside the GL thread;
		// join() makes sure message 8 is queued before message 9, fixing the expected order 7, 8,
		// 9.
		Thread t = new Thread(() -> q.pushMessage(8, "a"));
		t.start();
		t.join();
		q.pushMessage(9, "b", "c");
		// The menu key yields no line in the expected list below; only the back key (code 4) is
		// passed on as onKeyDown and onKeyUp.
		key(a, KeyEvent.KEYCODE_MENU);
		key(a, KeyEvent.KEYCODE_BACK);
		// Two pointers: index 0 has id 0 at (1, 0), and index 1 has id 5 at (3, 4); y of p stays
		// 0.
		MotionEvent.PointerCoords p = new MotionEvent.PointerCoords(), r = new MotionEvent.PointerCoords();
		p.x = 1;
		r.x = 3;
		r.y = 4;
		// 256 is 1 << 8, the pointer-index shift, so the second action is a pointer-up for index 1
		// (masked action 6). The expected lines show a move giving one onTouch per pointer, (2, 0,
		// 1, 0) and (2, 5, 3, 4), while the pointer-up gives only (6, 5, 3, 4) for the pointer
		// leaving.
		for (int action : new int[] {MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_UP | 256})
			a.mView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, new int[] {0, 5}, new MotionEvent.PointerCoords[] {p, r}, 0, 1, 1, 0, 0, 0, 0));
		// Nothing is delivered yet: input and messages wait for the GL thread's next frame.
		assertEquals(Arrays.asList(), GameHost.engine());
		assertFalse(a.isFinishing()); // back asks the engine's quit dialog instead of closing
		GameHost.frame(a);
		// Keys come first, then touches, then the pushed messages in push order, then one more
		// message the test did not push; render() closes the frame.
		assertEquals(Arrays.asList("onKeyDown(4)", "onKeyUp(4)", "onTouch(2, 0, 1, 0)", "onTouch(2, 5, 3, 4)",
			"onTouch(6, 5, 3, 4)", "onMessage(7)", "onMessage1(8, a)", "onMessage2(9, b, c)", "onMessage(1001)", "render()"), GameHost.engine());
	}

	@Test
	public void lifecycleReachesEveryObserver()
	{
		StringBuilder log = new StringBuilder();
		// The observers are added after create(), yet the expected log still holds each observer's
		// create, delivered after start and resume.
		ActivityController<GameActivity> c = GameHost.controller(null).create();
		GameActivity a = c.get();
		for (int i = 0; i < 2; ++i)
			a.m_Observable.addObserver(new ActivityObserver()
			{
				@Override public void onCreate() { log.append("create "); }
				@Override public void onStart() { log.append("start "); }
				@Override public void onResume() { log.append("resume "); }
				@Override public void onPause() { log.append("pause "); }
				@Override public void onStop() { log.append("stop "); }
				@Override public void onDestroy() { log.append("destroy "); }
				@Override public void onNewIntent(Intent intent) { log.append("intent "); }
				@Override public void onActivityResult(int requestCode, int resultCode, Intent data) { log.append("result" + requestCode + " "); }
				@Override public boolean onBackPressed() { log.append("back "); return true; }
			});
		c.start().resume().visible();
		GameHost.idle();
		// Without a prior grant the start requests POST_NOTIFICATIONS;
		// grantedNotificationsAreNotAsked checks the opposite case.
		assertEquals("android.permission.POST_NOTIFICATIONS", shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
		// The engine's asset-delivery call opens the PlayAssetDeliveryUI screen as a new activity,
		// read back here from the shadow.
		a.PlayAssetDelivelyUI();
		Intent pad = shadowOf(a).getNextStartedActivity();
		assertEquals(PlayAssetDeliveryUI.class.getName(), pad.getComponent().getClassName());
		// Provider NONE: the screen makes its own service and stays open while the pack is missing.
		PlayAssetDeliveryUI ui = Robolectric.buildActivity(PlayAssetDeliveryUI.class, pad).setup().get();
		// The screen's content view holds a TextView as its first child, showing the download
		// message.
		assertEquals("Downloading game data...", ((TextView) ((ViewGroup) ui.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
		assertFalse(ui.isFinishing());
		// Request code 5 reaches each observer, which logs it as "result5".
		a.onActivityResult(5, 0, null);
		// Back goes to the observers, and each returns true from onBackPressed.
		key(a, KeyEvent.KEYCODE_BACK);
		c.newIntent(new Intent()).pause().stop().destroy();
		// Each event appears twice, once per observer.
		assertEquals("start start resume resume create create result5 result5 back back intent intent pause pause stop stop destroy destroy ", log.toString());
	}

	@Test
	public void grantedNotificationsAreNotAsked()
	{
		// Granted up front, so the launch has nothing to ask and the last requested permission
		// stays null.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
		assertNull(shadowOf(GameHost.launch()).getLastRequestedPermission());
	}
}
