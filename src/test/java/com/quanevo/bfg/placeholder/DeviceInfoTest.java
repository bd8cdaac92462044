package com.quanevo.bfg.placeholder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowPackageManager;

/** The device and app info that the engine asks the game activity for. */
@RunWith(DeviceInfoTest.PlatformVersionCodesRunner.class)
public class DeviceInfoTest
{
	/**
	 * Takes Build.VERSION_CODES from the platform jar, as a device has it: Robolectric's
	 * instrumentation adds a non-int field to it, which getVersionOS cannot read.
	 */
	public static class PlatformVersionCodesRunner extends RobolectricTestRunner
	{
		public PlatformVersionCodesRunner(Class<?> testClass) throws InitializationError { super(testClass); }

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method)
		{
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquireClass("android.os.Build$VERSION_CODES").build();
		}
	}

	@Test
	public void engineReadsOsLauncherAndCacheFlag()
	{
		GameActivity a = GameHost.launch();
		assertEquals("[Android. Version: VANILLA_ICE_CREAM]", a.getVersionOS());

		// A phone always has a home app; register one as the device would.
		ResolveInfo home = new ResolveInfo();
		home.activityInfo = new ActivityInfo();
		home.activityInfo.packageName = "com.example.home";
		home.activityInfo.name = "com.example.home.Launcher";
		ShadowPackageManager pm = shadowOf(a.getPackageManager());
		pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.home";
		info.versionName = "3.2";
		info.versionCode = 32;
		pm.installPackage(info);
		assertEquals("com.example.home; versionName: 3.2; versionCode: 32", a.getLauncherName());

		a.setIsMoreGamesCacheReady(true);
		assertTrue(GameActivity.m_SharedPreferences.getBoolean(GameActivity.m_IsMoreGamesCacheReady, false));
		a.setIsMoreGamesCacheReady(false);
		assertFalse(GameActivity.m_SharedPreferences.getBoolean(GameActivity.m_IsMoreGamesCacheReady, true));
	}
}
