/*
 * Keeps a started service in the foreground and drops that state when a TimerEvent is posted on
 * the default EventBus. The service subscribes in onCreate and unsubscribes in onDestroy, so
 * events reach it only while it exists. On Android O and later, each onStartCommand registers the
 * notification channel and promotes the service with a bare notification. Earlier versions skip
 * this step.
 */
package com.telnoza.fvft.timer

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import common.data.core.model.TimerEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TimerService : Service() {
    val eventBus: EventBus = EventBus.getDefault()

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        eventBus.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        eventBus.unregister(this)
    }

    /**
     * Delivered on the main thread. The event's content is ignored, so any TimerEvent triggers
     * stopService.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: TimerEvent) {
        stopService()
    }

    // On O and later only the foreground state is dropped; earlier versions stop the service
    private fun stopService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true)
        } else {
            stopSelf()
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The id is the current milliseconds modulo 10000 plus one, so 1 to 10000 (startForeground
            // refuses 0); e.g. 1700000012345 gives 2346.
            val id: Int = (System.currentTimeMillis() % 10000).toInt() + 1
            // Creating a channel that already exists with the same settings has no further effect,
            // so repeating this on every start changes nothing.
            val channel = NotificationChannel("Notifa", "timer_news", NotificationManager.IMPORTANCE_HIGH)
            val manager: NotificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(channel)

            val notification: Notification =
                NotificationCompat.Builder(application, "Notifa").build()

            startForeground(id, notification)
        }
        // If the process is killed, the system does not recreate the service until it is started
        // again.
        return START_NOT_STICKY
    }
}
