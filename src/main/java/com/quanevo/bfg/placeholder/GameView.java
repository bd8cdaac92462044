package com.quanevo.bfg.placeholder;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.quanevo.bfg.placeholder.input.GameInputProcessor;

/** The GL surface the game draws on. It passes readiness flags and input to its renderer. */
public class GameView extends GLSurfaceView {

	/** Queues keys and touches until the next frame hands them to the engine. */
	public GameInputProcessor	m_GameInputProcessor;

	private GameViewRender		m_Renderer;

	public GameView( Context context, AttributeSet attrs )
	{
		super(context, attrs);
		m_GameInputProcessor	= new GameInputProcessor();
		m_Renderer				= new GameViewRender();
		m_Renderer.SetGameViewInputProcessor(m_GameInputProcessor);
		setEGLContextClientVersion(2);
		setRenderer(m_Renderer);
	}

	/**
	 * The GL thread's entry into the renderer. A host without a GL thread (tests, the start) drives
	 * the callbacks through it.
	 */
	public GLSurfaceView.Renderer getRenderer() { return m_Renderer; }

	public void SetGameNativeMsgProcessor( GameNativeMsgProcessor aGameNativeMsgProcessor )
	{
		m_Renderer.SetGameNativeMsgProcessor(aGameNativeMsgProcessor);
	}

	public void setMoreGamesShownFlag() { m_Renderer.setFlagMoreGamesShown(); }

	public void onViewPermissionReady() { m_Renderer.onPermissionReady(); }

	public void onObbResourceReady() { m_Renderer.onResourcesReady(); }

	public void onAnalyticsReady() { m_Renderer.onAnalyticsReady(); }

	/** Nothing to do: the engine pauses through onPause/onResume, not window focus. */
	public void onFocusChanged( boolean hasFocus ) {}

	@Override
	public boolean onTouchEvent( MotionEvent event )
	{
		m_GameInputProcessor.onTouchEvent(event);
		return true;
	}
}
