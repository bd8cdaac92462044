package com.quanevo.bfg.placeholder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.quanevo.cc5.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: launches the game as Android would, shows the more-games screen, taps
 * Continue, and runs frames; the engine stand-in prints what it receives.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest
{
	@Test
	public void startRunsTheEngineAfterTheMoreGamesScreen()
	{
		GameActivity.m_bIsMoregamesShown = false;
		GameHost.clearEngine();
		GameActivity activity = GameHost.launch();
		assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.moreGamesFrag).getVisibility());

		GameHost.surface(activity, 800, 480);
		GameHost.frame(activity);
		assertTrue(GameHost.engine().contains("init(com/quanevo/bfg/placeholder, com/quanevo/analytics, 800, 480)"));
		assertEquals(0, GameActivity.m_SharedPreferences.getInt(GameActivity.m_StartFailed, -1));
		assertFalse(GameHost.engine().contains("render()"));

		GameHost.tapContinue(activity);
		for (int i = 0; i < 3; ++i)
			GameHost.frame(activity);
		assertEquals(View.GONE, activity.findViewById(R.id.moreGamesFrag).getVisibility());
		assertTrue(GameHost.engine().contains("render()"));

		// A second launch in the same process goes straight to the game.
		GameActivity second = GameHost.launch();
		assertEquals(View.GONE, second.findViewById(R.id.moreGamesFrag).getVisibility());
	}
}
