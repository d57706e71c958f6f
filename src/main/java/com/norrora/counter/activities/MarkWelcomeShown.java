package com.norrora.counter.activities;

import app.data.Preferences;

import j2.g_2;

import s2.c_2;

import r2.b_2;

/**
 * Sets welcome_shown to true in Preferences. It holds no state, so one shared INSTANCE serves
 * every call.
 */
public final class MarkWelcomeShown extends c_2 implements b_2 {
    public static final MarkWelcomeShown INSTANCE = new MarkWelcomeShown();


    @Override
    public Object c(Object o) {
        Preferences it = (Preferences) o;

        it.put("welcome_shown", true);
        return g_2.a;
    }

    public MarkWelcomeShown() {super(1);}
}
