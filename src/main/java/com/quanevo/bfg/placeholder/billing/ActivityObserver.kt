package com.quanevo.bfg.placeholder.billing

import android.content.Intent

/** Receives GameActivity's lifecycle through ActivityObservable; override only what is needed. */
open class ActivityObserver {
    open fun onCreate() {}
    open fun onStart() {}
    open fun onPause() {}
    open fun onResume() {}
    open fun onStop() {}
    open fun onDestroy() {}
    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
    open fun onNewIntent(intent: Intent?) {}
    open fun onBackPressed(): Boolean = false
}
