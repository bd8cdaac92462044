package com.quanevo.bfg.placeholder;

import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/** Asks for one runtime permission at a time and reports the answer to a PermissionCallback. */
public class Permission {

	private static final int REQUEST_PERMISSION = 300;

	private final GameActivity		m_Activity;
	private String					m_sPermission;
	private PermissionCallback		m_Callback;

	public Permission( GameActivity activity )
	{
		m_Activity	= activity;
	}

	/** Answers at once when already granted; otherwise asks and answers in onRequestPermissionsResult. */
	public void getPermission( String permission, PermissionCallback callback )
	{
		if (ContextCompat.checkSelfPermission(m_Activity, permission) == PackageManager.PERMISSION_GRANTED) {
			callback.onPermissionsGranted();
			return;
		}
		m_sPermission	= permission;
		m_Callback		= callback;
		ActivityCompat.requestPermissions(m_Activity, new String[] { permission }, REQUEST_PERMISSION);
	}

	/** An empty result means the dialog was dismissed, which counts as a denial. */
	public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults )
	{
		if (requestCode != REQUEST_PERMISSION || m_Callback == null) {
			return;
		}
		PermissionCallback aCallback	= m_Callback;
		m_Callback	= null;
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			aCallback.onPermissionsGranted();
		} else if (ActivityCompat.shouldShowRequestPermissionRationale(m_Activity, m_sPermission)) {
			aCallback.onPermissionPreviouslyDenied(m_sPermission);
		} else {
			aCallback.onPermissionDisabled(m_sPermission);
		}
	}
}
