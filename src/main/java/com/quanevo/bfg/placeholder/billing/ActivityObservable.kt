package com.quanevo.bfg.placeholder.billing

import android.content.Intent

import com.quanevo.bfg.placeholder.GameActivity

/** Forwards GameActivity's lifecycle to every observer, in the order they were added. */
class ActivityObservable(val activity: GameActivity) {
    private val m_observers = ArrayList<ActivityObserver>()

    fun addObserver(observer: ActivityObserver) {
        m_observers.add(observer)
    }

    fun onCreate() = m_observers.forEach { it.onCreate() }
    fun onStart() = m_observers.forEach { it.onStart() }
    fun onResume() = m_observers.forEach { it.onResume() }
    fun onPause() = m_observers.forEach { it.onPause() }
    fun onStop() = m_observers.forEach { it.onStop() }
    fun onDestroy() = m_observers.forEach { it.onDestroy() }
    fun onNewIntent(intent: Intent?) = m_observers.forEach { it.onNewIntent(intent) }
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
        m_observers.forEach { it.onActivityResult(requestCode, resultCode, data) }

    /** Every observer hears it; true when any of them handled it. */
    fun onBackPressed(): Boolean = m_observers.fold(false) { handled, observer -> observer.onBackPressed() || handled }
}
