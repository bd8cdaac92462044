// Stand-in for the User Messaging Platform's error (com.google.android.ump), not served.
package com.google.android.ump

/** Why a consent update or form failed. */
class FormError(val errorCode: Int, val message: String)
