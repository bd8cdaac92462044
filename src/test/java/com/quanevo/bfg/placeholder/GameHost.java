package com.quanevo.bfg.placeholder;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;

import com.google.firebase.provider.FirebaseInitProvider;
import com.quanevo.cc5.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays Android's and the player's part around the game, as a device would: starts the activity,
 * drives the GL thread's calls into the game view's renderer, taps the screen, and reads what the
 * engine stand-in prints.
 */
public final class GameHost
{
	/** Everything printed since the last {@link #clearEngine()}; the engine prints through System.out. */
	private static final ByteArrayOutputStream m_Output = new ByteArrayOutputStream();

	static
	{
		PrintStream console = System.out;
		System.setOut(new PrintStream(new OutputStream()
		{
			@Override public void write(int b) { console.write(b); synchronized (m_Output) { m_Output.write(b); } }
			@Override public void write(byte[] b, int off, int len) { console.write(b, off, len); synchronized (m_Output) { m_Output.write(b, off, len); } }
		}, true));
	}

	/** Starts the game: the manifest's provider, then the activity created, started, resumed and shown. */
	public static GameActivity launch()
	{
		GameActivity activity = controller(null).setup().get();
		idle();
		return activity;
	}

	/** The manifest's provider, as Android creates it at process start, and the activity to drive. */
	public static ActivityController<GameActivity> controller(Intent intent)
	{
		Robolectric.setupContentProvider(FirebaseInitProvider.class);
		return Robolectric.buildActivity(GameActivity.class, intent);
	}

	/** Launches the game, creates the surface, taps Continue and renders a frame after native init. */
	public static GameActivity play()
	{
		GameActivity.m_bIsMoregamesShown = false;
		GameActivity activity = launch();
		surface(activity, 800, 480);
		tapContinue(activity);
		frame(activity);
		return activity;
	}

	/** The GL thread's surface calls. */
	public static void surface(GameActivity activity, int width, int height)
	{
		GLSurfaceView.Renderer renderer = activity.mView.getRenderer();
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, width, height);
	}

	/** Runs what the UI thread has queued, then one frame on the GL thread. */
	public static void frame(GameActivity activity)
	{
		idle();
		activity.mView.getRenderer().onDrawFrame(null);
	}

	public static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the more-games screen's Continue button. */
	public static void tapContinue(GameActivity activity)
	{
		activity.findViewById(R.id.moreGamesFrag).findViewWithTag("Continue").performClick();
		idle();
	}

	/** The engine's lines since the last clear, without the "[engine] " prefix. */
	public static List<String> engine()
	{
		List<String> lines = new ArrayList<>();
		String text;
		synchronized (m_Output) { text = m_Output.toString(); }
		for (String line : text.split("\n"))
			if (line.startsWith("[engine] "))
				lines.add(line.substring(9).trim());
		return lines;
	}

	public static void clearEngine()
	{
		synchronized (m_Output) { m_Output.reset(); }
	}
}
