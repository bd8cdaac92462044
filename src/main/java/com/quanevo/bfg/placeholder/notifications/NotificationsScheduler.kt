/*
 * Schedules local notifications through AlarmManager and reports notification clicks to the native
 * game layer. scheduleNotification packs the title, text and id into an intent for
 * NotificationPublisher and arms a wakeup alarm. The published notification later reopens
 * GameActivity with that id. The onCreate and onNewIntent overrides read the id and forward it
 * through onNotificationClickCallback. Scheduling does nothing when the build's LOCAL_NOTIFICATION
 * flag is off.
 */
package com.quanevo.bfg.placeholder.notifications

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import com.quanevo.bfg.placeholder.App
import com.quanevo.bfg.placeholder.GameActivity
import com.quanevo.bfg.placeholder.GameNativeMsgProcessor
import com.quanevo.bfg.placeholder.billing.ActivityObserver
import com.quanevo.cc5.BuildConfig

class NotificationsScheduler: ActivityObserver() {

    companion object staticFields {
        @JvmStatic
        fun cancelAllNotifications() {
            val notificationManager = App.getApp().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancelAll()
        }
        /**
         * startTimeSec is wall-clock epoch seconds and windowLengthSec is the allowed spread; both
         * are multiplied by 1000 for AlarmManager. For example, a start of 5,000 s and a window of
         * 60 s become 5,000,000 ms and 60,000 ms, so the alarm may fire at any point in that
         * minute.
         */
        @JvmStatic
        fun scheduleNotification(startTimeSec: Long, windowLengthSec: Long, title: String, text: String, notifId: String) {
            if (!BuildConfig.LOCAL_NOTIFICATION)
                return

            val context = App.getApp();

            val intent = Intent(context, NotificationPublisher::class.java)
            // An empty title is left out, so the publisher reads a null title.
            if (title.isNotEmpty())
                intent.putExtra(NotificationPublisher.NOTIFICATION_TITLE, title)
            intent.putExtra(NotificationPublisher.NOTIFICATION_TEXT, text)
            intent.putExtra(NotificationPublisher.NOTIFICATION_ID, notifId)

            val pendingIntent = PendingIntent.getBroadcast(context, System.currentTimeMillis().toInt(), intent, PendingIntent.FLAG_IMMUTABLE)

            val alarmService = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmService.setWindow(
                AlarmManager.RTC_WAKEUP,
                startTimeSec * 1000,
                windowLengthSec * 1000,
                pendingIntent
            )
        }
    }

    override fun onCreate() {
        val activity = GameActivity.getGameActivity()
        val intent = activity?.getIntent()
        // The game activity's launch intent carries the id when the app was opened from a
        // notification; an absent extra becomes an empty string and is ignored.
        val notifId: String = if(intent?.getStringExtra(NotificationPublisher.NOTIFICATION_ID) != null) {
            intent?.getStringExtra(NotificationPublisher.NOTIFICATION_ID) as String
        } else {
            ""
        }
        if (notifId.length > 0) {
            onNotificationClickCallback(notifId)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        val notifId: String = if(intent?.getStringExtra(NotificationPublisher.NOTIFICATION_ID) != null) {
            intent?.getStringExtra(NotificationPublisher.NOTIFICATION_ID) as String
        } else {
            ""
        }
        if (notifId.length > 0) {
            onNotificationClickCallback(notifId)
        }
    }

    fun onNotificationClickCallback(notifId: String) {
        val gameActivity = GameActivity.getGameActivity()
        // The game activity must exist here; the id is queued as an on-notification-click message
        // for the native side.
        gameActivity!!.m_GameNativeMsgProcessor.pushMessage(GameNativeMsgProcessor.EMsgBFG_OnNotificationClick, notifId)
    }
}
