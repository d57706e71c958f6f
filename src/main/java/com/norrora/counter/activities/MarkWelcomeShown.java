/*
 * Preferences edit action that stores welcome_shown as true; ActivityWelcome passes its shared
 * INSTANCE to Preferences.edit.
 */
package com.norrora.counter.activities;

import app.data.Preferences;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

public final class MarkWelcomeShown extends Lambda implements Function1 {
    public static final MarkWelcomeShown INSTANCE = new MarkWelcomeShown();


    @Override
    public Object invoke(Object o) {
        Preferences it = (Preferences) o;

        it.put("welcome_shown", true);
        // Unit is returned because the action is used only for its effect.
        return Unit.INSTANCE;
    }

    public MarkWelcomeShown() {super(1);}
}
