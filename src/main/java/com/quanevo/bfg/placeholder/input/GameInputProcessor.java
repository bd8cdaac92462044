package com.quanevo.bfg.placeholder.input;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.quanevo.bfg.placeholder.GameCoreLib;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Queues input from the UI thread and delivers it to native code on the GL thread. The lock guards
 * the list; the renderer holds it for a whole frame, so input pushed meanwhile waits for the next.
 */
public class GameInputProcessor {

	private static final int KEY_DOWN	= 0;
	private static final int KEY_UP		= 1;
	private static final int TOUCH		= 2;

	private class InputEvent {
		private InputEvent( int nType, int nCode, int nPointerId, float fX, float fY ) {
			m_nType			= nType;
			m_nCode			= nCode;
			m_nPointerId	= nPointerId;
			m_fX			= fX;
			m_fY			= fY;
		}
		int		m_nType;
		int		m_nCode;	/**< key code, or touch action */
		int		m_nPointerId;
		float	m_fX;
		float	m_fY;
	};

	private ArrayList<InputEvent> m_vEvents		= new ArrayList<InputEvent>();
	private final ReentrantLock m_mutex			= new ReentrantLock();

	public void onKeyDown( int keyCode, KeyEvent event )
	{
		push(new InputEvent(KEY_DOWN, keyCode, 0, 0, 0));
	}

	public void onKeyUp( int keyCode, KeyEvent event )
	{
		push(new InputEvent(KEY_UP, keyCode, 0, 0, 0));
	}

	/** A move reports every pointer; other actions only the pointer they concern. */
	public void onTouchEvent( MotionEvent event )
	{
		int nAction	= event.getActionMasked();
		boolean bMove	= nAction == MotionEvent.ACTION_MOVE;
		int nFirst	= bMove ? 0 : event.getActionIndex();
		int nLast	= bMove ? event.getPointerCount() - 1 : nFirst;
		for( int i=nFirst; i<=nLast; ++i ) {
			push(new InputEvent(TOUCH, nAction, event.getPointerId(i), event.getX(i), event.getY(i)));
		}
	}

	private void push( InputEvent aEvent )
	{
		m_mutex.lock();
		try {
			m_vEvents.add(aEvent);
		}
		finally {
			m_mutex.unlock();
		}
	}

	/** Holds the queue for a frame. */
	public void lockForceInput() { m_mutex.lock(); }

	public void unlockForceInput() { m_mutex.unlock(); }

	/** Delivers queued events in arrival order, then clears them. */
	public void processInputEvents()
	{
		m_mutex.lock();
		try {
			for( InputEvent aEvent : m_vEvents ) {
				switch( aEvent.m_nType ) {
				case KEY_DOWN:
					GameCoreLib.onKeyDown(aEvent.m_nCode);
					break;
				case KEY_UP:
					GameCoreLib.onKeyUp(aEvent.m_nCode);
					break;
				case TOUCH:
					GameCoreLib.onTouch(aEvent.m_nCode, aEvent.m_nPointerId, aEvent.m_fX, aEvent.m_fY);
					break;
				}
			}
			m_vEvents.clear();
		}
		finally {
			m_mutex.unlock();
		}
	}
}
