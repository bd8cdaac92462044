/*
 * Drives the game's OpenGL frame loop and holds back native engine start-up until all of its
 * preconditions are met. Other code reports readiness through the ready setters and
 * setFlagMoreGamesShown, and the surface callbacks record size and readiness. Each onDrawFrame
 * re-checks these gates. Once analytics is ready it starts analytics and ROI. Once resources,
 * surface, permission and an interactive screen are all present, it initialises the native core
 * once and queries existing purchases. Input, queued native messages and rendering run only after
 * native init and the more-games flag.
 */
package com.quanevo.bfg.placeholder;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.os.PowerManager;
import android.util.Log;

import com.quanevo.analytics.AnalyticsWrapper;
import com.quanevo.bfg.placeholder.input.GameInputProcessor;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class GameViewRender implements GLSurfaceView.Renderer {

	public GameViewRender()
	{
		m_bResourcesReady		= false;
		m_bSurfaceReady			= false;
		m_bNativeInited			= false;
		m_bPermissionReady		= false;
		m_bMoreGamesShown		= false;
		m_bAnalyticsReady		= false;
		m_nSurfaceWidth			= 0;
		m_nSurfaceHeight		= 0;
	}

	public void SetGameViewInputProcessor( GameInputProcessor aGameViewInputProcessor )
	{
		m_GameInputProcessor	= aGameViewInputProcessor;
	}

	public void SetGameNativeMsgProcessor( GameNativeMsgProcessor aGameNativeMsgProcessor )
	{
		m_GameNativeMsgProcessor	= aGameNativeMsgProcessor;
	}

	public void onAnalyticsReady() {
		m_bAnalyticsReady	= true;
	}

	public void onResourcesReady() {
		m_bResourcesReady	= true;
	}

	public void onPermissionReady() {
		m_bPermissionReady	= true;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		Log.d( "GameViewRender", "onSurfaceCreated" );
		GameCoreLib.onSurfaceCreated();

		// These values are provisional: onSurfaceChanged follows with the real size and overwrites
		// them, and initNative uses whichever size was stored last.
		m_nSurfaceWidth	= GameActivity.getGameActivity().mView.getWidth();
		m_nSurfaceHeight= GameActivity.getGameActivity().mView.getHeight();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {

        Log.d( "GameViewRender", "onSurfaceChanged" );

		// Surface readiness is set here and not in onSurfaceCreated, so native init waits until a
		// size is known.
		m_bSurfaceReady	= true;

        m_nSurfaceWidth	= width;
        m_nSurfaceHeight= height;

		GameCoreLib.onSurfaceChanged( width, height );
	}

	public boolean isInteractive() {
		Context context = App.getApp().getApplicationContext();
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		return pm.isInteractive();
	}

	private void checkForNativeInit()
	{
		// Runs before the native-init guard, so analytics and ROI may start before or after native
		// init; it is retried on every frame until AnalyticsWrapper reports itself initialised.
		if( m_bAnalyticsReady && !AnalyticsWrapper.isInited() ) {
			App.getApp().initAnalyticsSystem(GameActivity.getGameActivity());
			App.getApp().initROI360System();
		}

		if( m_bNativeInited ) {
			return;
		}
		
		if (!m_bResourcesReady) {
			return;
		}
		
		if (!m_bSurfaceReady) {
			return;
		}

		if (!m_bPermissionReady) {
			return;
		}

		// While the device is not interactive, for example with the screen off, native init is put
		// off to a later frame.
		if (!isInteractive()) {
			return;
		}

		initNative();

		//query existing purchases
		GameActivity.getGameActivity().m_BillingService.getPurchases();
	}

	private void initNative()
	{
		App.getApp().getPackageName();

		// package paths handed to native code in slash-separated form
		GameCoreLib.init( "com.quanevo.bfg.placeholder".replace('.', '/'),
						  "com.quanevo.analytics".replace('.', '/'),
						  m_nSurfaceWidth,
	                      m_nSurfaceHeight
    );
		m_bNativeInited			= true;

		SharedPreferences.Editor editor = GameActivity.m_SharedPreferences.edit();
		// Stores 0 under GameActivity.m_StartFailed once native init has completed.
		editor.putInt(GameActivity.m_StartFailed, 0);
		editor.apply();
	}

	@Override
	public void onDrawFrame(GL10 gl) {

		try {
			// The input lock is held for the whole frame and released in finally even when init or
			// rendering throws; the outer catch logs failures of the lock calls themselves.
			m_GameInputProcessor.lockForceInput();

			try {
				checkForNativeInit();

				if ( m_bNativeInited && m_bMoreGamesShown ) {
					m_GameInputProcessor.processInputEvents();
					m_GameNativeMsgProcessor.processMessages();
					GameCoreLib.render();
				}
			} catch (Exception e) {
				Log.e( "App", "Exception: " + Log.getStackTraceString(e) );
			} finally {
				m_GameInputProcessor.unlockForceInput();
			}
		}
		catch (Exception e) {
			Log.e( "App", "Exception: " + Log.getStackTraceString(e) );
		}
	}

	public void setFlagMoreGamesShown() {
		m_bMoreGamesShown = true;
	}
	private boolean		m_bResourcesReady;
	private boolean		m_bSurfaceReady;
	private boolean		m_bNativeInited;
	private boolean		m_bPermissionReady;
	private boolean		m_bMoreGamesShown;
	private boolean		m_bAnalyticsReady;

	private int			m_nSurfaceWidth;
	private int			m_nSurfaceHeight;

	private GameInputProcessor		m_GameInputProcessor;
	private GameNativeMsgProcessor	m_GameNativeMsgProcessor;
}
