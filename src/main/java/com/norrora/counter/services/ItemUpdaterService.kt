/*
 * Runs as a short-lived foreground service that does all its work once it is created: it advances
 * and re-saves the stored counter items, then refreshes the home-screen widgets. onCreate first
 * builds a quiet ongoing notification and calls startForeground. It then launches an IO coroutine
 * that stamps the update time in Preferences, loads items from the database, adds each
 * auto-increment item's increment, saves each item with today's midnight as its time, and
 * broadcasts a widget update. Finally the coroutine stops the service from the main thread, and
 * onStartCommand only tells the system not to recreate it.
 */
package com.norrora.counter.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Person
import android.app.Service
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.media.AudioAttributes
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.text.TextUtils
import com.norrora.counter.R
import com.norrora.counter.widgets.SimpleWidget
import app.data.AppDatabase
import app.data.DataStore
import app.data.ItemListQuery
import app.data.Preferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.counter.data.CounterItem
import java.util.Calendar

class ItemUpdaterService : Service() {

    override fun onCreate() {
        super.onCreate()
        // Fixed id handed to startForeground, so every run shows its progress under this one
        // notification id.
        val notificationId = 7035
        // Used to create the channel and to build the notification on API 26+, and also tested for
        // emptiness further down.
        val channelId = "notification_channel_content_update"
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val context = applicationContext
        val notification: Notification = Notification()
        notification.`when` = System.currentTimeMillis()
        notification.audioStreamType = Notification.STREAM_DEFAULT

        notification.icon = R.drawable.pencil_outline
        var notificationTitle = resources.getText(R.string.notification_update_title)
        // Caps the title at 5 * 1024 = 5120 characters; a shorter resource string is used
        // unchanged.
        if (notificationTitle != null && notificationTitle.length > 5 * 1024) {
            notificationTitle = notificationTitle.subSequence(0, 5 * 1024)
        }
        notification.flags = notification.flags or Notification.FLAG_ONGOING_EVENT
        notification.sound = null
        notification.audioStreamType = Notification.STREAM_DEFAULT
        notification.audioAttributes = AudioAttributes.Builder()
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .setUsage(AudioAttributes.USAGE_NOTIFICATION).build()
        val actions: MutableList<Notification.Action> = mutableListOf()
        val people: MutableCollection<String?> = mutableListOf()
        val people28: MutableCollection<Person> = mutableListOf()
        val invisibleActions: MutableList<Notification.Action> = mutableListOf()
        val channel: NotificationChannel?
        if (Build.VERSION.SDK_INT >= 26) {
            channel = NotificationChannel(
                channelId, "App content update",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            channel.enableVibration(false)
            channel.enableLights(false)
            channel.setShowBadge(false)
            channel.setSound(null, null)
            channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            notificationManager.createNotificationChannel(channel)
        }
        val builderExtras = Bundle()
        var builder: Notification.Builder
        // On API 26+ the builder must carry the channel id, otherwise the notification is not
        // shown; older versions have no channels.
        if (Build.VERSION.SDK_INT >= 26) {
            builder = Notification.Builder(context, channelId)
        }
        else {
            builder = Notification.Builder(context)
        }

        // Copies the fields of the bare Notification above into the builder, so the time, small
        // icon, ongoing flag and audio attributes carry over, while the remaining fields are
        // passed as null, zero or false.
        builder.setWhen(notification.`when`).setSmallIcon(
            notification.icon,
            notification.iconLevel
        )
            .setContent(notification.contentView)
            .setTicker(notification.tickerText, null)
            .setVibrate(notification.vibrate)
            .setLights(
                notification.ledARGB, notification.ledOnMS,
                notification.ledOffMS
            )
            .setOngoing(
                notification.flags and Notification.FLAG_ONGOING_EVENT !== 0
            )
            .setOnlyAlertOnce(
                notification.flags and Notification.FLAG_ONLY_ALERT_ONCE !== 0
            )
            .setAutoCancel(
                notification.flags and Notification.FLAG_AUTO_CANCEL !== 0
            )
            .setDefaults(notification.defaults)
            .setContentTitle(notificationTitle)
            .setContentText(null)
            .setContentInfo(null)
            .setContentIntent(null)
            .setDeleteIntent(notification.deleteIntent)
            .setFullScreenIntent(
                null,
                notification.flags and Notification.FLAG_HIGH_PRIORITY !== 0
            )
            .setLargeIcon(null as Bitmap?)
            .setNumber(0)
            .setProgress(0, 0, false)
        builder.setSubText(null)
            .setUsesChronometer(false)
            .setPriority(Notification.PRIORITY_DEFAULT)

        // Each action is rebuilt with no icon, title or intent. Its extras mark it as allowing no
        // generated replies, having no semantic action and showing no UI, and the matching
        // platform setters are called only on the API levels that have them.
        for (action in actions) {
            val builderAction = Notification.Action.Builder(null, null, null)
            val builderAdditionalExtras = Bundle()
            builderAdditionalExtras.putBoolean(
                "android.support.allowGeneratedReplies",
                false
            )
            if (Build.VERSION.SDK_INT >= 24) {
                builderAction.setAllowGeneratedReplies(false)
            }
            val semanticAction = Notification.Action.SEMANTIC_ACTION_NONE
            builderAdditionalExtras.putInt("android.support.action.semanticAction", semanticAction)
            if (Build.VERSION.SDK_INT >= 28) {
                builderAction.setSemanticAction(semanticAction)
            }
            if (Build.VERSION.SDK_INT >= 29) {
                builderAction.setContextual(false)
            }
            builderAdditionalExtras.putBoolean("android.support.action.showsUserInterface", false)
            builderAction.addExtras(builderAdditionalExtras)

            builder.addAction(builderAction.build())
        }
        builder.setShowWhen(true)
        builder.setLocalOnly(false)
            .setGroup(null).setGroupSummary(false).setSortKey(null)
        builder.setCategory(null).setColor(Notification.COLOR_DEFAULT)
            .setVisibility(Notification.VISIBILITY_PRIVATE).setPublicVersion(null)
            .setSound(notification.sound, notification.audioAttributes)
        var peopleList: Collection<String?> = people
        // Below API 28 there is no addPerson(Person), so person keys are merged into the string
        // list instead; filterNotNull drops persons without a key.
        if (Build.VERSION.SDK_INT < 28) {
            peopleList = people28.toList().map { it.key }.filterNotNull() + people
        }

        if (peopleList != null) {
            for (person in peopleList) {
                builder.addPerson(person)
            }
        }

        // Invisible actions are passed on through the car extensions bundle
        val carExtras: Bundle?
        if (invisibleActions.size > 0) {
            carExtras = Bundle()
            var carExtensions = carExtras.getBundle("android.car.EXTENSIONS")
            if (carExtensions == null) {
                carExtensions = Bundle()
            }
            val carExtensionsCopy = Bundle(carExtensions)
            val invisibleActionsBundle = Bundle()
            for (index in invisibleActions.indices) {
                val actionBundle = Bundle()
                actionBundle.putInt("icon", 0)
                actionBundle.putCharSequence("title", null)
                actionBundle.putParcelable("actionIntent", null)
                val actionExtras = Bundle()
                actionExtras.putBoolean("android.support.allowGeneratedReplies", false)
                actionBundle.putBundle("extras", actionExtras)
                actionBundle.putParcelableArray("remoteInputs", null)
                actionBundle.putBoolean("showsUserInterface", false)
                actionBundle.putInt("semanticAction", Notification.Action.SEMANTIC_ACTION_NONE)
                invisibleActionsBundle.putBundle(index.toString(), actionBundle)
            }
            carExtensions.putBundle("invisible_actions", invisibleActionsBundle)
            carExtensionsCopy.putBundle("invisible_actions", invisibleActionsBundle)
            carExtras.putBundle("android.car.EXTENSIONS", carExtensions)
            builderExtras.putBundle("android.car.EXTENSIONS", carExtensionsCopy)
        } else {
            carExtras = null
        }
        if (Build.VERSION.SDK_INT >= 24) {
            builder.setExtras(carExtras).setRemoteInputHistory(null as Array<CharSequence>?)
        }
        if (Build.VERSION.SDK_INT >= 26) {
            builder.setBadgeIconType(Notification.BADGE_ICON_NONE).setSettingsText(null)
                .setShortcutId(null)
                .setTimeoutAfter(0L)
                .setGroupAlertBehavior(Notification.GROUP_ALERT_ALL)
            // channelId is a non-empty constant, so on API 26+ this always clears sound, defaults,
            // lights and vibration on the builder, leaving them to the silent channel created
            // above.
            if (!TextUtils.isEmpty(channelId)) {
                builder.setSound(null).setDefaults(0).setLights(0, 0, 0)
                    .setVibrate(null)
            }
        }
        if (Build.VERSION.SDK_INT >= 28) {
            for (person in people28) {
                builder.addPerson(Person.Builder()
                    .setName(null)
                    .setIcon(null)
                    .setUri(null)
                    .setKey(null)
                    .setBot(false)
                    .setImportant(false)
                    .build())
            }
        }
        if (Build.VERSION.SDK_INT >= 29) {
            builder.setAllowSystemGeneratedContextualActions(true)
            builder.setBubbleMetadata(null)
        }
        // API 24 and 25 already received their extras through setExtras(carExtras) above, so only
        // versions below 24 apply builderExtras here.
        if (Build.VERSION.SDK_INT < 26) {
            if (Build.VERSION.SDK_INT >= 24) {
            } else {
                builder.setExtras(builderExtras)
            }
        }
        // The service is promoted to the foreground before the background work starts, so the
        // notification stays up for the whole pass.
        startForeground(notificationId, builder.build())

        // The work runs on Dispatchers.IO, off the main thread, and the service stops only at the
        // end of this block.
        CoroutineScope(Dispatchers.IO).launch {
            val prefs = Preferences(this@ItemUpdaterService)
            // The update time is recorded before any item is processed, so it is stored even if a
            // later step fails.
            prefs.edit {
                it.put("update_content_time", System.currentTimeMillis())
            }
            val items = ArrayList<CounterItem>()
            val database = AppDatabase(
                this@ItemUpdaterService,
                "app.db",
                null
            )
            // The query fills the items list in place; an empty list skips the loop and goes
            // straight to the widget update.
            database.execute(ItemListQuery(null, items))

            // Midnight of the current day
            val midnight: Calendar = Calendar.getInstance()
            midnight.setTimeInMillis(System.currentTimeMillis())
            // HOUR is the 12-hour field, so AM_PM set to AM with HOUR 0 gives 00:00; for example,
            // 15:40 becomes 00:00:00.000 of the same day.
            midnight.set(Calendar.AM_PM, Calendar.AM)
            midnight.set(Calendar.HOUR, 0)
            midnight.set(Calendar.MINUTE, 0)
            midnight.set(Calendar.SECOND, 0)
            midnight.set(Calendar.MILLISECOND, 0)

            for (item in items) {
                // Only auto-increment items change value, for example a value of 5 with increment
                // 2 becomes 7. Every item is saved either way, together with true and the midnight
                // millis.
                if (item.autoIncrement) {
                    item.value += item.increment
                }
                DataStore.`saveItem$default`(
                    DataStore.INSTANCE, this@ItemUpdaterService,
                    item, true,
                    midnight.getTimeInMillis(), 4
                )
                // runCatching swallows an interruption of the 10 ms pause, so the loop still goes
                // on to the next item.
                runCatching {
                    Thread.sleep(10)
                }
            }

            val widgetManager = AppWidgetManager.getInstance(this@ItemUpdaterService)
            val widgetComponent = ComponentName(this@ItemUpdaterService, SimpleWidget::class.java)
            // Collects the ids of every SimpleWidget instance; the explicit broadcast with
            // ACTION_APPWIDGET_UPDATE and these ids asks SimpleWidget to update them after the
            // saves.
            val widgetIds = widgetManager.getAppWidgetIds(widgetComponent)
            val updateIntent = Intent(this@ItemUpdaterService, SimpleWidget::class.java)
            updateIntent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds)
            sendBroadcast(updateIntent)
            // Switches back to the main thread to leave the foreground state. stopForeground(true)
            // removes the notification, but is called only on API 24+; stopSelf then ends the
            // service.
            withContext(Dispatchers.Main) {
                if (Build.VERSION.SDK_INT >= 24) {
                    stopForeground(true)
                }
                stopSelf()
            }
        }
    }

    /**
     * Binding is refused, so the service runs only when it is started.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int {
        // Not re-created after a kill: a re-creation would run onCreate again and increment the
        // auto-incrementing items twice for one day. The next alarm starts it again.
        return START_NOT_STICKY
    }

    override fun stopService(intent: Intent?): Boolean {
        return super.stopService(intent)
    }
}
