package com.quanevo.cc5;

/** Build flags that the code reads; both features are part of this build. */
public final class BuildConfig
{
	/** Prices in roubles are paid through YooKassa. */
	public static final boolean YOOKASSA_BILLING = true;
	/** Local notifications are scheduled. */
	public static final boolean LOCAL_NOTIFICATION = true;
}
