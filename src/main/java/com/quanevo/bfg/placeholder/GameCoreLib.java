package com.quanevo.bfg.placeholder;

/**
 * JNI face of the native game engine. Every method runs on the GL thread, called by GameViewRender,
 * GameNativeMsgProcessor and GameInputProcessor.
 */
public class GameCoreLib {

	static {
		System.loadLibrary("gamecore");
	}

	/** Starts the engine; package paths are slash-separated so native code can find the classes. */
	public static native void init( String sPackagePath, String sAnalyticsPath, int nWidth, int nHeight );

	public static native void onSurfaceCreated();

	public static native void onSurfaceChanged( int nWidth, int nHeight );

	/** Draws one frame. */
	public static native void render();

	public static native void onMessage( int nID );

	public static native void onMessage1( int nID, String sArg1 );

	public static native void onMessage2( int nID, String sArg1, String sArg2 );

	/** Android key code of a pressed key. */
	public static native void onKeyDown( int nKeyCode );

	/** Android key code of a released key. */
	public static native void onKeyUp( int nKeyCode );

	/** One pointer of a touch; nAction is MotionEvent's masked action. */
	public static native void onTouch( int nAction, int nPointerId, float fX, float fY );
}
