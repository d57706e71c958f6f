package com.norrora.counter.activities;

import app.data.Preferences;

import functions.OneArgFunction;

import lambdas.LambdaBase;

import app.counter.data.CounterItem;

import runtime.UnitValue;

/**
 * Stores which counter item a widget shows, keyed per widget id.
 */
public final class WidgetPointerSaver extends LambdaBase implements OneArgFunction {
    public final ActivityWidgetConfig config;
    public final CounterItem item;

    @Override
    public Object invoke(Object obj) {
        Preferences preferences = (Preferences) obj;
        // Widget 7 gives the key "widget_pointer_7". Saving again for the same widget overwrites
        // the earlier item.
        preferences.put("widget_pointer_" + ActivityWidgetConfig.widgetIdOf(config), item.id);
        return UnitValue.INSTANCE; }

    public WidgetPointerSaver(ActivityWidgetConfig config, CounterItem item) {
        super(1);
        this.config = config;
        this.item = item; }

}
