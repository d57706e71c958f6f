package com.norrora.counter.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import com.norrora.counter.R;

import app.data.Preferences;
import app.graph.SelectionController;
import app.listeners.DialogClickListener;
import app.listeners.DialogClickListener2;
import app.listeners.ThemedActivity;

import java.util.ArrayList;

import kotlin.jvm.internal.Ref;

/**
 * Settings of the main list: its layout (grid or list) and the grid span. Finishes with RESULT_OK
 * once a setting was saved, so ActivityMain reloads its list.
 */
public final class ActivitySettings extends ThemedActivity implements SelectionController.OnSelectedListener {
    // Bounds of the grid span picker; the main list shows this many columns.
    private static final int SPAN_MIN = 1;
    private static final int SPAN_MAX = 4;

    // Row 0 is the layout, row 1 the grid span, which is enabled only for the grid layout.
    public final ArrayList<SelectionController> settingItems = new ArrayList<>();

    // Set by the dialogs once a choice is saved.
    public boolean changed;

    private Preferences prefs;

    public final Preferences getPrefs() {
        return prefs;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        prefs = new Preferences(this);

        int layout = prefs.get("main_grid_layout", 0);
        String[] layouts = getResources().getStringArray(R.array.main_layouts);
        settingItems.add(new SelectionController(getString(R.string.settings_layout), layouts[layout], "main_grid_layout", this));
        settingItems.add(new SelectionController(getString(R.string.settings_grid_span),
                String.valueOf(prefs.get("main_grid_span", 2)), "main_grid_span", this));

        LinearLayout list = findViewById(R.id.settings_list);
        for (SelectionController row : settingItems) {
            row.addTo(list);
        }
        settingItems.get(1).setEnabled(layout == 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // ThemedActivity empties the bar's title; this screen shows its name there.
        getSupportActionBar().setTitle(R.string.settings);
    }

    /**
     * A row was clicked: value is the preference key it edits.
     */
    @Override
    public void onSelected(String value) {
        if ("main_grid_layout".equals(value)) {
            // The pick is recorded in choice and saved only by the positive button.
            Ref.IntRef choice = new Ref.IntRef();
            choice.element = prefs.get("main_grid_layout", 0);
            var dialog = new AlertDialog.Builder(this);
            dialog.setTitle(R.string.settings_layout);
            dialog.setSingleChoiceItems(R.array.main_layouts, choice.element, new DialogClickListener(choice));
            dialog.setPositiveButton(R.string.save, new DialogClickListener2(this, settingItems.get(0), choice));
            dialog.setNegativeButton(R.string.cancel, null);
            dialog.show();
        } else {
            View view = View.inflate(this, R.layout.popup_grid_span, null);
            NumberPicker picker = view.findViewById(R.id.settings_picker);
            picker.setMinValue(SPAN_MIN);
            picker.setMaxValue(SPAN_MAX);
            picker.setValue(prefs.get("main_grid_span", 2));
            var dialog = new AlertDialog.Builder(this);
            dialog.setTitle(R.string.settings_grid_span);
            dialog.setView(view);
            dialog.setPositiveButton(R.string.save, new DialogClickListener2(this, settingItems.get(1), picker));
            dialog.setNegativeButton(R.string.cancel, null);
            dialog.show();
        }
    }

    @Override
    public void finish() {
        // RESULT_OK makes ActivityMain apply the new layout; otherwise the result stays cancelled.
        if (changed) {
            setResult(RESULT_OK);
        }
        super.finish();
    }
}
