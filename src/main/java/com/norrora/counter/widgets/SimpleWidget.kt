/*
 * Renders one stored counter item per home-screen widget and increments that item when the widget
 * is tapped. buildRemoteViews reads the item id saved for the widget, loads the item from the
 * database and derives colours from it; onUpdate and onAppWidgetOptionsChanged push the result. A
 * tap broadcasts ACTION_APPWIDGET_UPDATE with an "id" extra, and onReceive turns that into an
 * increment, a save and a redraw. notifyWidgetUpdate broadcasts the same action without "id", so
 * it only redraws.
 */
package com.norrora.counter.widgets

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.widget.RemoteViews
import com.norrora.counter.R
import app.data.AppDatabase
import app.data.ColorUtils
import app.data.DataStore
import app.data.ItemQuery
import app.data.Preferences
import kotlin.jvm.internal.Ref
import app.counter.data.CounterItem

/**
 * Each widget shows one item, chosen by the pointer stored under widget_pointer_<widget id>
 * (QuickNoteWidget passes its own key).
 */
class SimpleWidget : AppWidgetProvider() {
  @JvmOverloads
  fun buildRemoteViews(context: Context, appWidgetId: Int, key: String = "widget_pointer_$appWidgetId"): RemoteViews {
    val preferences = Preferences(context)
    // With no stored pointer, id is -1. If the query leaves itemRef null, the app name, app colour
    // and "?" are shown instead.
    val id = preferences.get(key, -1)

    // The loader puts the item found by the selection into the reference.
    val itemRef = Ref.ObjectRef<CounterItem?>()
    AppDatabase(context, "app.db", null).execute(ItemQuery("id=$id", itemRef))
    val item: CounterItem? = itemRef.element
    val bgColor = item?.color ?: context.getColor(R.color.appColor)
    // The title band is a darker shade of the item colour, and each text colour is chosen against
    // its own background.
    val titleBgColor = ColorUtils.darkenColor(bgColor)
    val titleTextColor = ColorUtils.contrastTextColor(titleBgColor)
    val valueTextColor = ColorUtils.contrastTextColor(bgColor)

    // Clicking the widget sends an update broadcast carrying the item id.
    val clickIntent = Intent(context, SimpleWidget::class.java).apply {
      action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
      putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(appWidgetId))
      putExtra("id", item?.id ?: -1)
    }

    // The request code differs per widget, so FLAG_UPDATE_CURRENT replaces only this widget's
    // extras. With a shared code, every widget's click would carry the last item id.
    val clickPending = PendingIntent.getBroadcast(
      context,
      appWidgetId + 1355,
      clickIntent,
      PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    // Update views details with item data appearance and clicking action configuration.
    return RemoteViews(context.packageName, R.layout.widget_layout).apply {
      val name = item?.title ?: context.getString(R.string.app_name)
      // No grouping is used here, so 12.4 shows as "12".
      val value = if (item == null) "?" else ColorUtils.formatValue(item.value, false)
      setTextViewText(R.id.widget_title, name)
      setTextViewText(R.id.widget_value, value)
      setOnClickPendingIntent(R.id.widget_layout, clickPending)
      setInt(R.id.widget_value, "setBackgroundColor", bgColor)
      setInt(R.id.widget_title, "setBackgroundColor", titleBgColor)
      setTextColor(R.id.widget_title, titleTextColor)
      setTextColor(R.id.widget_value, valueTextColor)
    }
  }

  override fun onReceive(context: Context, intent: Intent) {
    // Only taps carry "id". Broadcasts from notifyWidgetUpdate fall through to super, which calls
    // onUpdate for the listed ids.
    if (intent.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE && intent.hasExtra("id")) {
      // A widget click increments the item in storage and refreshes the widgets named in the intent.

      val maxValue = context.resources.getInteger(R.integer.item_max_value).toFloat()
      val itemId = intent.getIntExtra("id", -1)
      var updateRequired = false
      val item = DataStore.loadItem(context, itemId)
      // The increment is clamped at the maximum: value 98, increment 5 and max 100 give 100. Once
      // the value is at the maximum, nothing is saved or redrawn.
      if (item != null && item.value < maxValue) {
        item.value = (item.value + item.increment).coerceAtMost(maxValue)
        DataStore.`saveItem$default`(DataStore.INSTANCE, context, item, true, 0L, 12)
        updateRequired = true
      }
      if (updateRequired) {
        // The ids extra may be an IntArray or an array of boxed Ints. Anything else becomes empty
        // and skips the redraw.
        var appWidgetIds = intent.extras?.get(AppWidgetManager.EXTRA_APPWIDGET_IDS)
        appWidgetIds = when (appWidgetIds) {
          is Array<*> -> (appWidgetIds as Array<Int>).toIntArray()
          is IntArray -> appWidgetIds
          else -> IntArray(0)
        }
        if (appWidgetIds.isNotEmpty()) {
          val appWidgetManager = AppWidgetManager.getInstance(context)
          onUpdate(context, appWidgetManager, appWidgetIds)
        }
      }
    } else {
      super.onReceive(context, intent)
    }
  }

  override fun onAppWidgetOptionsChanged(
    context: Context,
    appWidgetManager: AppWidgetManager,
    appWidgetId: Int,
    newOptions: Bundle
  ) {
    super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
    // Resizing or other option changes rebuild the views with the default pointer key.
    val updateViews = buildRemoteViews(context, appWidgetId)
    appWidgetManager.updateAppWidget(appWidgetId, updateViews)
  }

  override fun onDeleted(context: Context, appWidgetIds: IntArray) {
    super.onDeleted(context, appWidgetIds)
    // Drops each deleted widget's pointer. The key goes through encodeKey because the stored names
    // are encoded.
    Preferences(context).edit { appWidgetIds.forEach { id -> it.editor?.remove(it.encodeKey("widget_pointer_$id")) } }
  }

  override fun onUpdate(
    context: Context,
    appWidgetManager: AppWidgetManager,
    appWidgetIds: IntArray
  ) {
    super.onUpdate(context, appWidgetManager, appWidgetIds)
    appWidgetIds.forEach { widgetId ->
      val updateViews = buildRemoteViews(context, widgetId)
      val selfIds = intArrayOf(widgetId)
      // Each widget is updated separately because its views depend on its own pointer.
      appWidgetManager.updateAppWidget(selfIds, updateViews)
    }
  }

  companion object {
    @JvmStatic fun notifyWidgetUpdate(context: Context, itemId: Int) {
      val preferences = Preferences(context)

      // Stored keys are Base64 encoded; collect the decoded widget pointer keys.
      val pointerKeys = ArrayList<String>()
      // A missing prefs or key map leaves pointerKeys empty, so no broadcast is sent.
      preferences.prefs?.all?.forEach { entry ->
        val decodedKey = String(Base64.decode(entry.key.toByteArray(), Base64.NO_PADDING + Base64.NO_WRAP))
        if (decodedKey.startsWith("widget_pointer")) {
          pointerKeys.add(decodedKey)
        }
      }
      var targetWidgetId = -1
      // If several widgets point at the item, the last key iterated wins, and only that widget is
      // redrawn. The id is the text after the last underscore, so widget_pointer_42 gives 42.
      pointerKeys.forEach { widgetIdKey ->
        if (preferences.get(widgetIdKey, -1) == itemId) {
          targetWidgetId = widgetIdKey.substring(widgetIdKey.lastIndexOf("_") + 1).toInt()
        }
      }

      // Broadcast update to defined widget.
      if (targetWidgetId != -1) {
        val updateIntent = Intent(context, SimpleWidget::class.java).apply {
          action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
          putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(targetWidgetId))
        }
        context.sendBroadcast(updateIntent)
      }
    }
  }
}
