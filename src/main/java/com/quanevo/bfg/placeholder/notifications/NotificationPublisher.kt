/*
 * Broadcast receiver that turns a received intent into a visible notification. It reads the title,
 * text and id extras written by NotificationsScheduler.scheduleNotification. The notification's
 * content intent reopens GameActivity carrying the same id, which NotificationsScheduler reads
 * back to report the click to the game.
 */
package com.quanevo.bfg.placeholder.notifications

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat

import com.quanevo.bfg.placeholder.GameActivity
import com.quanevo.cc5.R

class NotificationPublisher: BroadcastReceiver() {
    companion object staticFields {
        const val CHANNEL_ID = "main_channel";
        const val NOTIFICATION_TITLE = "NOTIFICATION_TITLE";
        const val NOTIFICATION_TEXT = "NOTIFICATION_TEXT";
        const val NOTIFICATION_ID = "NOTIFICATION_ID";
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if ((context == null) || (intent == null))
            return

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        // The channel is created on every receipt so it exists before posting; creating a channel
        // with an id that already exists does not make a duplicate.
        val channel = NotificationChannel(CHANNEL_ID, context.packageName + " notification", importance)
        channel.description = "Notifications from " + context.packageName;
        notificationManager.createNotificationChannel(channel);

        val title = intent.getStringExtra(NOTIFICATION_TITLE)
        val message = intent.getStringExtra(NOTIFICATION_TEXT)
        val notifId = intent.getStringExtra(NOTIFICATION_ID)


        val gameIntent = Intent(context, GameActivity::class.java).apply {
            action = Intent.ACTION_MAIN
            // SINGLE_TOP lets an activity already on top receive this intent through onNewIntent
            // instead of a new instance being created.
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra(NOTIFICATION_ID, notifId)
        }
        val pendingIntent = PendingIntent.getActivity(
            context, System.currentTimeMillis().toInt(),
            gameIntent, PendingIntent.FLAG_IMMUTABLE
        )


        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.mipmap.dg_launcher)
            .setAutoCancel(true)
            .setContentTitle(title)
            .setContentText(message)
            .setContentIntent(pendingIntent)

        val notification: Notification = builder.build()
        // Every notification is posted under id 0, so a new one replaces any that is still shown.
        notificationManager.notify(0, notification)

    }
}
