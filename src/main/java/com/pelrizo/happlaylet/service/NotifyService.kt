/*
 * A started service that posts one reminder notification and then stops itself. It makes sure the
 * channel exists, builds a tap intent that opens StartActivity, posts under a fixed id and ends
 * this start.
 */
package com.pelrizo.happlaylet.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.mmsavings.luckbookkeeppro.R
import com.pelrizo.happlaylet.activity.StartActivity

/** Posts the reminder notification that brings the user back to the app. */
class NotifyService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from API 26, and creating one that already exists leaves it as it
        // is.
        if (Build.VERSION.SDK_INT >= 26) manager.createNotificationChannel(NotificationChannel(CHANNEL, "提醒", NotificationManager.IMPORTANCE_DEFAULT))
        val open = PendingIntent.getActivity(this, 0, Intent(this, StartActivity::class.java), PendingIntent.FLAG_IMMUTABLE)
        // Because the id is fixed, a new post replaces any earlier reminder still on screen.
        manager.notify(ID, NotificationCompat.Builder(this, CHANNEL)
            .setSmallIcon(R.drawable.a_coin)
            .setContentTitle(getString(R.string.app_name))
            .setContentText("今日红包待领取，快来看剧赚钱吧")
            .setContentIntent(open)
            .setAutoCancel(true)
            .build())
        stopSelf(startId)
        // If the process is killed, the system does not restart the service.
        return START_NOT_STICKY
    }

    companion object {
        const val CHANNEL = "notify"
        const val ID = 1001
    }
}
