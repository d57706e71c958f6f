/*
 * On creation, records through Preferences.edit with MarkWelcomeShown that the welcome screen was
 * shown; no layout is set here.
 */
package com.norrora.counter.activities;

import android.os.Bundle;

import app.data.Preferences;

import app.listeners.ThemedActivity;

public final class ActivityWelcome extends ThemedActivity {
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        var pref = new Preferences(this);
        pref.edit(MarkWelcomeShown.INSTANCE);
    }
}
