/*
 * When invoked with a Preferences object, stores the chosen note's id under "widget_quick_note_"
 * followed by the widget id from widgetIdOf, so each widget keeps its own note; if the intent
 * carried no id, the key becomes "widget_quick_note_0".
 */
package com.norrora.counter.activities;

import app.data.Preferences;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import app.counter.data.CounterItem;

import kotlin.Unit;

public final class WidgetQuickNoteSaver extends Lambda implements Function1 {
    public final ActivityWidgetNoteConfig config;
    public final CounterItem note;

    @Override
    public Object invoke(Object obj) {
        Preferences preferences = (Preferences) obj;
        preferences.put("widget_quick_note_" + ActivityWidgetNoteConfig.widgetIdOf(config), note.id);
        return Unit.INSTANCE; }

    public WidgetQuickNoteSaver(ActivityWidgetNoteConfig config, CounterItem note) {
        super(1);
        this.config = config;
        this.note = note; }

}
