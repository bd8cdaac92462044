package com.quanevo.bfg.placeholder;

import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Queues messages from any thread and delivers them to native code when processMessages runs. The
 * lock guards the list.
 */
public class GameNativeMsgProcessor {

	public static final int EMsgBFG_OnRedeemCodeResult		=	7000;
	public static final int EMsgBFG_SplashComplete			=	2002;
	public static final int EMsgBFG_onCreate				=	2000;
	public static final int EMsgGameUnlocked				=	1000;
	public static final int EMsgBackPressed					=	1001;
	public static final int EMsgBFG_IAPItemDetailsRequestResultWithJSON	=	5001;
	public static final int EMsgBFG_OnPurchaseItemResultWithJSON		=	6001;
	public static final int EMsgBFG_ColdStart						=	2001;
	public static final int EMsgBFG_OnVideoAdsShowed				=	8000;
	public static final int EMsgBFG_OnSubscriptionUpdateError		=	11000;
	public static final int EMsgBFG_OnNotificationClick				=	9000;

	public static final int EMsgBFG_IAPItemDetailsRequestResult				=	5000;
	public static final int EMsgBFG_OnPurchaseItemResult			=	6000;

	public static final int EMsgBFG_CheckRateGame					= 3000;

	private ArrayList<Message> m_vMessages		= new ArrayList<Message>();
	private final ReentrantLock m_mutex			= new ReentrantLock();

	private class Message {
		private Message( int nID ){
			m_nID	= nID;
			m_vArgs	= new ArrayList<String>();
		}
		int						m_nID;
		ArrayList<String>		m_vArgs;
	};

	public void pushMessage( int nID )
	{
		Message		aMsg;
		aMsg		= new Message(nID);

		pushMessage(aMsg);
	}

	public void pushMessage( int nID, String aArg1 )
	{
		Message		aMsg;
		aMsg		= new Message(nID);

		aMsg.m_vArgs.add(aArg1);

		pushMessage(aMsg);
	}

	public void pushMessage( int nID, String aArg1, String aArg2 )
	{
		Message		aMsg;
		aMsg		= new Message(nID);

		aMsg.m_vArgs.add(aArg1);
		aMsg.m_vArgs.add(aArg2);

		pushMessage(aMsg);
	}

	/**
	 * The lock is held only for the add. An exception is logged and the message is not queued.
	 */
	public void pushMessage( Message aMsg )
	{
		try {
			m_mutex.lock();
			try{
				m_vMessages.add(aMsg);
			}
			finally {
				m_mutex.unlock();
			}
		}
		catch (Exception e) {
			Log.e( "App", "Exception: " + Log.getStackTraceString(e) );
		}
	}

	/**
	 * Delivers messages in push order, holding the lock for the whole batch, so pushers block
	 * while native handlers run. Because the lock is reentrant and the queue is re-checked on each
	 * iteration, a message pushed by a handler on this thread is delivered in the same pass.
	 * Messages with more than two arguments match no case but are still removed. Each message is
	 * removed before it is delivered, so if a handler throws, the rest are delivered next time.
	 */
	public void processMessages() {
		try {
			m_mutex.lock();
			try{
				while( !m_vMessages.isEmpty() ) {
					Message		aMsg	= m_vMessages.remove(0);
					switch( aMsg.m_vArgs.size() ) {
					case 0:
						GameCoreLib.onMessage(aMsg.m_nID);
						break;
					case 1:
						GameCoreLib.onMessage1(	aMsg.m_nID, 
												aMsg.m_vArgs.get(0) );
						break;
					case 2:
						GameCoreLib.onMessage2(	aMsg.m_nID, 
												aMsg.m_vArgs.get(0),
												aMsg.m_vArgs.get(1) );
						break;
					}
				}
			}
			finally {
				m_mutex.unlock();
			}
		}
		catch (Exception e) {
			Log.e( "App", "Exception: " + Log.getStackTraceString(e) );
		}
	}	


	static public class IAPPurchaseState {
		static final public int E_UNKNOWN							= -1;
		static final public int E_SUCCESS							= 10;
		static final public int E_FAILURE							= 11;
		static final public int E_RESTORED							= 12;
		static final public int E_EMPTY_PURCHASED_SUBS_LIST			= 13;
		static final public int E_EMPTY_PURCHASED_IAPP_LIST			= 14;
	
		/**
		 * 0 and 7 count as success, 12 as restored, and every other code, including negative ones,
		 * as failure.
		 */
		static public int FromInAppBillingResponceCodeToAPPurchaseState( int nInAppBillingResponceCode ) {
			switch (nInAppBillingResponceCode) {
			case 7:	// item already owned
			case 0:	// ok
				return	IAPPurchaseState.E_SUCCESS;
			case 12:
				return	IAPPurchaseState.E_RESTORED;
			default:
				return	IAPPurchaseState.E_FAILURE;
			}
		}
	
	}

	public static class VideoAdsEventType {
		static final public int REWARD_ADS_STARTED					= 1;
		static final public int REWARD_ADS_ENDED					= 2;
		static final public int REWARD_ADS_REWARDED					= 3;
		static final public int REWARD_ADS_FAILED					= 4;
		static final public int REWARD_ADS_FAILED_LOADING			= 5;
		static final public int REWARD_ADS_READY					= 6;
		static final public int INTERSTITIAL_ADS_OPENED				= 11;
		static final public int INTERSTITIAL_ADS_CLOSED				= 12;
		static final public int INTERSTITIAL_ADS_SUCCEEDED			= 13;
		static final public int INTERSTITIAL_ADS_FAILED				= 14;
		static final public int INTERSTITIAL_ADS_READY				= 15;
	}
}
