package com.norrora.counter.receivers

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.norrora.counter.services.ItemUpdaterService
import java.util.Calendar

/**
 * Daily alarm at midnight; each time it fires, ItemUpdaterService is started in the foreground to
 * apply the auto-increments.
 */
class ItemUpdaterAlarm : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        ContextCompat.startForegroundService(context, Intent(context, ItemUpdaterService::class.java))
    }

    companion object {
        /**
         * Sets the repeating alarm for the next midnight. The same PendingIntent is used each time,
         * so scheduling again replaces the earlier alarm instead of adding one.
         */
        fun schedule(context: Context) {
            val midnight = Calendar.getInstance()
            midnight.set(Calendar.HOUR_OF_DAY, 0)
            midnight.set(Calendar.MINUTE, 0)
            midnight.set(Calendar.SECOND, 0)
            midnight.set(Calendar.MILLISECOND, 0)
            midnight.add(Calendar.DAY_OF_MONTH, 1)

            val pending = PendingIntent.getBroadcast(
                context,
                0,
                Intent(context, ItemUpdaterAlarm::class.java),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.setRepeating(
                AlarmManager.RTC_WAKEUP,
                midnight.timeInMillis,
                AlarmManager.INTERVAL_DAY,
                pending
            )
        }
    }
}
