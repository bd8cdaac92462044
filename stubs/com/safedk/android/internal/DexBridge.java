// Stand-in for the SafeDK SDK's start-up hook (not served): there is no SDK to prepare.
package com.safedk.android.internal;

import android.content.Context;

public class DexBridge
{
	/** Called before the application class's onCreate; nothing to prepare without the SDK. */
	public static void appClassOnCreateBefore(Context context)
	{
	}
}
