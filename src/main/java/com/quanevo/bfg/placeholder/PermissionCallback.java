package com.quanevo.bfg.placeholder;

/** Answer to Permission.getPermission. */
public interface PermissionCallback {

	/** The user denied it before; the app may explain why it is needed. */
	boolean onPermissionPreviouslyDenied( String permission );

	/** Denied for good ("don't ask again" or device policy): only the settings screen can grant it. */
	boolean onPermissionDisabled( String permission );

	void onPermissionsGranted();
}
