// Stand-in for the SafeDK SDK's logger (not served): writes to the Android log.
package com.safedk.android.utils;

import android.util.Log;

public class Logger
{
	/** Logs one debug line under the SafeDK tag. */
	public static void d(String message)
	{
		Log.d("SafeDK", message);
	}
}
