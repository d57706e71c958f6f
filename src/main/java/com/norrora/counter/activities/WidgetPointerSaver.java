/*
 * When invoked with a Preferences object, stores the chosen item's id under a key made from
 * "widget_pointer_" and the ActivityWidgetConfig's widget id, so each widget keeps its own item;
 * for widget 42, the key is "widget_pointer_42".
 */
package com.norrora.counter.activities;

import app.data.Preferences;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import app.counter.data.CounterItem;

import kotlin.Unit;

public final class WidgetPointerSaver extends Lambda implements Function1 {
    public final ActivityWidgetConfig config;
    public final CounterItem item;

    @Override
    public Object invoke(Object obj) {
        Preferences preferences = (Preferences) obj;
        preferences.put("widget_pointer_" + ActivityWidgetConfig.getAppWidgetId(config), item.id);
        return Unit.INSTANCE; }

    public WidgetPointerSaver(ActivityWidgetConfig config, CounterItem item) {
        super(1);
        this.config = config;
        this.item = item; }

}
