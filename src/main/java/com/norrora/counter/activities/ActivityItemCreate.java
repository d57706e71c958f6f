package com.norrora.counter.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.counter.data.CounterItem;
import app.counter.ui.BaseItemFragment;
import app.counter.ui.ItemEditFragment;
import app.data.ColorUtils;
import app.listeners.ThemedActivity;

import com.norrora.counter.R;

/**
 * Creates a counter: hosts the edit page for a new item with the defaults of CounterItem(Context).
 * The create button saves it; the result is RESULT_OK with "action" 1000 and the new "id".
 */
public final class ActivityItemCreate extends ThemedActivity implements View.OnClickListener, BaseItemFragment.FragmentHost {

    public CounterItem item;

    public ItemEditFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_create);
        // id -1 makes the edit page insert the item instead of updating it.
        item = new CounterItem(this);
        fragment = new ItemEditFragment(this);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.item_create_container, fragment)
                .commit();
        findViewById(R.id.item_create_save).setOnClickListener(this);
    }

    // The create button saves the inputs through the edit page.
    @Override
    public void onClick(View v) {
        fragment.refresh(this);
    }

    @Override
    public void launchForResult(Intent intent, int mode, boolean stop) {
        // mode is passed on as the result code.
        setResult(mode, intent);
        if(stop)
            finish();
    }

    @Override
    public void attachFragment(@NonNull BaseItemFragment fragment) {
        fragment.bindItem(this, item);
    }

    @Override
    public void showError(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    /**
     * The page id is not used; the toolbar and the status bar take the item's colour.
     */
    @Override
    public void selectPage(int pageType) {
        findViewById(R.id.app_toolbar).setBackgroundColor(item.color);
        getWindow().setStatusBarColor(ColorUtils.INSTANCE.darkenColor(item.color, 255));
    }
}
