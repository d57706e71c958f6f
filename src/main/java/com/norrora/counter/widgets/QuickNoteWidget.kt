package com.norrora.counter.widgets

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import app.data.Preferences
import com.norrora.counter.R
import com.norrora.counter.activities.ActivityAddNote

/**
 * Each widget shows the item stored under widget_quick_note_<widget id> and opens ActivityAddNote
 * for it.
 */
class QuickNoteWidget : AppWidgetProvider() {
  fun buildRemoteViews(context: Context, appWidgetId: Int): RemoteViews {
    val key = "widget_quick_note_$appWidgetId"
    val openIntent = Intent(context, ActivityAddNote::class.java).apply {
      putExtra("id", Preferences(context).get(key, -1))
    }

    // The request code is the widget id, so each widget keeps its own PendingIntent.
    val openPending = PendingIntent.getActivity(
      context,
      appWidgetId,
      openIntent,
      PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    // Drawn as SimpleWidget draws its item; the tap opens the quick note instead of counting.
    return SimpleWidget().buildRemoteViews(context, appWidgetId, key).apply {
      setOnClickPendingIntent(R.id.widget_layout, openPending)
    }
  }

  override fun onDeleted(context: Context, appWidgetIds: IntArray) {
    super.onDeleted(context, appWidgetIds)
    Preferences(context).edit { appWidgetIds.forEach { id -> it.editor?.remove(it.encodeKey("widget_quick_note_$id")) } }
  }

  override fun onUpdate(
    context: Context,
    appWidgetManager: AppWidgetManager,
    appWidgetIds: IntArray
  ) {
    super.onUpdate(context, appWidgetManager, appWidgetIds)
    // A host that delivers SimpleWidget's update broadcasts by action alone (as Robolectric does)
    // hands its ids here too: only this provider's own widgets are drawn.
    val ownIds = appWidgetManager.getAppWidgetIds(ComponentName(context, QuickNoteWidget::class.java))
    appWidgetIds.filter { it in ownIds }.forEach { widgetId ->
      appWidgetManager.updateAppWidget(widgetId, buildRemoteViews(context, widgetId))
    }
  }
}
