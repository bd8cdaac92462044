package com.quanevo.bfg.placeholder.downloader;

import android.util.Log;

import com.quanevo.bfg.placeholder.GameActivity;

import java.io.File;

/** Finds the game data that Google Play delivers as the main expansion (OBB) file. */
public class GooglePlayObbDownloaderClient {

	/**
	 * Reports the resources ready when main.<versionCode>.<package>.obb is in the app's OBB folder.
	 * Without it the game waits: Play installs the file together with the app.
	 */
	public void onCreate()
	{
		GameActivity activity = GameActivity.getGameActivity();
		File aObb = new File(activity.getObbDir(),
				"main." + activity.getAppVersionCode() + "." + activity.getPackageName() + ".obb");
		if (aObb.exists()) {
			activity.onObbResourceReady();
		} else {
			Log.w("GooglePlayObbDownloaderClient", "Expansion file missing: " + aObb);
		}
	}

	/** Nothing to do: the file is checked once, in onCreate. */
	public void onStart() {}

	/** Nothing to do: the file is checked once, in onCreate. */
	public void onResume() {}

	/** Nothing to do: the file is checked once, in onCreate. */
	public void onStop() {}
}
