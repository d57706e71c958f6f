/*
 * Shows one counter, loaded by the id in the launching intent, and switches between stats,
 * full-screen, history, edit and notes fragments from a bottom navigation bar while tinting the
 * screen to the counter's color. onCreate loads the counter with ItemQuery and closes the screen
 * when the id is absent or no row matches. It then shows a StatsFragment and wires the navigation
 * bar, whose selections go through onNavigationItemSelected to showFragment. attachFragment,
 * selectPage, launchForResult and showError form the BaseItemFragment.FragmentHost side that
 * fragments work against. applyTheme and onPrepareOptionsMenu both recolor the toolbar, the latter
 * from the color field that applyTheme last set.
 */
package com.norrora.counter.activities;

import app.counter.ui.BaseItemFragment;
import app.counter.ui.FullScreenFragment;
import app.counter.ui.HistoryFragment;
import app.counter.ui.ItemEditFragment;
import app.counter.ui.NoteStatFragment;
import app.counter.ui.StatsFragment;
import app.counter.data.CounterItem;
import app.data.AppDatabase;
import app.data.ColorUtils;
import app.data.ItemQuery;
import common.ColorUpdateListener;
import app.listeners.DialogClickListener;
import app.listeners.ThemedActivity;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.norrora.counter.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.snackbar.Snackbar;

import androidx.core.view.MenuKt;
import androidx.core.view.WindowInsetsControllerCompat;

import java.util.Iterator;

import kotlin.jvm.internal.Ref;

public final class ActivityStat extends ThemedActivity implements NavigationBarView.OnItemSelectedListener, BaseItemFragment.FragmentHost {

    /**
     * Starts at -1 so the first showFragment call is not skipped unless a fragment reports -1;
     * page type 0 is the only one whose modify action is shown.
     */
    public int pageType = -1;

    /**
     * Fragment last swapped in by showFragment; the modify menu action calls its refresh.
     */
    public BaseItemFragment fragment;

    /**
     * Color last applied by applyTheme, 0 before its first call; onPrepareOptionsMenu derives its
     * text color from it.
     */
    public int color;

    /**
     * Counter loaded in onCreate; null before the query runs or when no row matched.
     */
    public CounterItem stat;

    /**
     * Saved in onCreateOptionsMenu and null until then, which showFragment checks before use.
     */
    public Menu menu;

    /**
     * Recolors the navigation bar, system bars and toolbar to stat.color, animating from the
     * previous color over ui_color_change when isAnimated, otherwise with zero duration so the
     * change lands at once.
     */
    public final void applyTheme(boolean isAnimated) {
        long duration = 0;
        if(isAnimated)
            duration = getResources().getInteger(R.integer.ui_color_change);

        // Captured before color is overwritten so both animators start from the old color; on the
        // first call it is 0.
        int previousColor = color;
        color = stat.color;
        boolean light = ColorUtils.INSTANCE.isLightColor(color);

        // A light background picks the dark text resources and a dark one the light resources.
        int textColor = getColor(light ? R.color.text_title_dark : R.color.text_title_light);
        int subtitleColor = getColor(light ? R.color.text_subtitle_dark : R.color.text_subtitle_light);
        // A ColorStateList uses the first state set that matches, so the checked item gets
        // textColor and every other item subtitleColor.
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_checked }, // Checked state
                new int[] { -android.R.attr.state_checked }, // Unchecked state
        };
        int[] colors = new int[] {
                textColor,
                subtitleColor
        };
        BottomNavigationView navigation = findViewById(R.id.stat_navigation);
        navigation.setItemTextColor(new ColorStateList(states, colors));
        navigation.setItemIconTintList(new ColorStateList(states, colors));
        navigation.setItemRippleColor(ColorStateList.valueOf(textColor));

        // Two animators run together, one over the color itself and one over its darkened form,
        // each feeding ColorUpdateListener with its own index, 0 or 1.
        ValueAnimator colorAnimation = ValueAnimator.ofObject(
                new ArgbEvaluator(),
                previousColor,
                color);
        colorAnimation.setDuration(duration);
        colorAnimation.addUpdateListener(new ColorUpdateListener(this, 0));
        colorAnimation.start();

        colorAnimation = ValueAnimator.ofObject(
                new ArgbEvaluator(),
                ColorUtils.INSTANCE.darkenColor(previousColor, 255),
                ColorUtils.INSTANCE.darkenColor(color, 255));
        colorAnimation.setDuration(duration);
        colorAnimation.addUpdateListener(new ColorUpdateListener(this, 1));
        colorAnimation.start();

        Drawable navigationIcon = ((Toolbar) findViewById(R.id.app_toolbar)).getNavigationIcon();
        if(navigationIcon != null)
            navigationIcon.setTint(textColor);

        Menu menu = ((Toolbar) findViewById(R.id.app_toolbar)).getMenu();
        // Each toolbar menu title is recolored by wrapping it in a span of textColor across its
        // whole length.
        Iterator<MenuItem> menuItems = MenuKt.iterator(menu);
        while(menuItems.hasNext()) {
            MenuItem item = menuItems.next();
            SpannableString spanString = new SpannableString(item.getTitle());
            spanString.setSpan(new ForegroundColorSpan(textColor), 0, spanString.length(), 0);
            item.setTitle(spanString);
        }

        // A light background asks the status and navigation bars for dark icons.
        new WindowInsetsControllerCompat(getWindow(), findViewById(R.id.stat_root_view)).setAppearanceLightStatusBars(light);
        new WindowInsetsControllerCompat(getWindow(), findViewById(R.id.stat_root_view)).setAppearanceLightNavigationBars(light);


    }

    /**
     * Commits a replacement only when the page type changes, so reselecting the current tab
     * commits nothing and keeps the existing fragment.
     */
    public final void showFragment(BaseItemFragment newFragment) {
        if(pageType == newFragment.getPageType())
            return;

        var transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.stat_view_stub, newFragment);
        transaction.commit();
        pageType = newFragment.getPageType();
        fragment = newFragment;

        // Before onCreateOptionsMenu there is no menu; onPrepareOptionsMenu applies the same
        // page-type-0 rule when it runs.
        if(menu != null) {
            var item = menu.findItem(R.id.menu_item_modify);
            if(item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setVisible(pageType == 0);
            }
        }


    }

    @Override
    public void showError(String error) {
        // The message is shown as a long Snackbar on the root view.
        View view = findViewById(R.id.stat_root_view);

        Snackbar snackbar = Snackbar.make(view, error, Snackbar.LENGTH_LONG);

        // Anchor the snackbar to the bottom navigation
        snackbar.setAnchorView(R.id.stat_navigation);
        snackbar.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_stats);
        // -1 is both the default and the rejected value, so a missing extra closes the screen
        // before any query.
        int id = getIntent().getIntExtra("id", -1);
        if(id == -1){
            finish();
            return;
        }

        // stat is read from itemRef right after execute. It stays null if no row matches the id
        // (the counter was deleted), and the screen then closes.
        Ref.ObjectRef<CounterItem> itemRef = new Ref.ObjectRef<>();

        // The filter is built from the id, so id 7 queries with "id=7".
        new AppDatabase(this, "app.db", null).execute(new ItemQuery("id="+id, itemRef));
        stat = itemRef.element;
        if(stat == null){
            finish();
            return;
        }


        // The nav_stat_graph selection below sends another StatsFragment through onNavigationItemSelected; it has the
        // same page type, so showFragment ignores it.
        showFragment(
                new StatsFragment(this)
        );

        BottomNavigationView navigation = findViewById(R.id.stat_navigation);
        navigation.setOnItemSelectedListener(this);
        // The listener is attached before the selection is made, so this selection reaches
        // onNavigationItemSelected.
        navigation.setSelectedItemId(R.id.nav_stat_graph);

        // Themed last with zero duration, once the counter and the views exist.
        applyTheme(false);

    }

    /**
     * The argument is not read; each call re-runs applyTheme with animation, fading from the last
     * applied color to stat's current color.
     */
    @Override
    public void selectPage(int pageType){
        applyTheme(true);
    }

    /**
     * Maps the five navigation ids to new fragments; any other id returns false, which leaves the
     * item unselected, while true marks it selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        BaseItemFragment nextFragment;

        switch (item.getItemId()){
            case R.id.nav_stat_graph -> nextFragment = new StatsFragment(this);
            case R.id.nav_stat_full_screen -> nextFragment = new FullScreenFragment(this);
            case R.id.nav_stat_history -> nextFragment = new HistoryFragment(this);
            case R.id.nav_stat_edit -> nextFragment = new ItemEditFragment(this);
            case R.id.nav_stat_notes -> nextFragment = new NoteStatFragment(this);
            default -> {
                return false;
            }
        }
        showFragment(nextFragment);
        return true;
    }

    /**
     * Stores intent and mode as this screen's result for its caller; the screen closes only when
     * stop is true.
     */
    @Override
    public void launchForResult(Intent intent, int mode, boolean stop) {
        setResult(mode, intent);
        if(stop)
            finish();
    }

    /**
     * Hands the loaded counter to the fragment; while stat is null the fragment is left unbound.
     */
    @Override
    public void attachFragment(BaseItemFragment fragment) {
        if(stat != null)
            fragment.bindItem(this, stat);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Kept before inflating item_menu into it so showFragment can later toggle the modify
        // item.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.item_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // Deletion waits for confirmation: "no" has no listener and only dismisses, "yes" goes
            // to DialogClickListener.
            case R.id.menu_item_delete -> {
                var dialog = new AlertDialog.Builder(this);
                dialog.setTitle(R.string.delete);
                dialog.setMessage(R.string.item_delete);
                dialog.setNegativeButton(R.string.no, null);
                dialog.setPositiveButton(R.string.yes, new DialogClickListener(this));
                dialog.show();
                return true;
            }
            case R.id.menu_item_modify -> {
                // Does nothing when no fragment has been shown yet.
                if(fragment != null) {
                    fragment.refresh(this);
                }
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs before the menu is shown, re-applying the modify visibility and tinting the toolbar
     * icon and titles from the color field.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.menu_item_modify).setVisible(pageType == 0);

        // Perceived brightness of the current color picks dark or light text
        boolean light = (color & 0xff) * 0.114F
                + ((color >> 8 & 0xff) * 0.587F + (color >> 16 & 0xff) * 0.299F) > 128.0F;

        // Only the low 24 bits count, alpha is masked off; for 0xFF808080 each channel is 128 and
        // the weights sum to 1.0, giving 128.0, which is not above 128, so light text is used,
        // while white gives 255 and dark text.
        int textColor = getColor(light ?  R.color.text_title_dark :  R.color.text_title_light);

        Drawable navigationIcon = ((Toolbar) findViewById(R.id.app_toolbar)).getNavigationIcon();
        if(navigationIcon != null)
            navigationIcon.setTint(textColor);

        Menu appMenu = ((Toolbar) findViewById(R.id.app_toolbar)).getMenu();
        // Same span recolor as in applyTheme, applied to every toolbar menu title.
        for(Iterator iterator = MenuKt.getChildren(appMenu).iterator(); iterator.hasNext();) {
            MenuItem item = (MenuItem) iterator.next();
            SpannableString spanString = new SpannableString(item.getTitle());
            spanString.setSpan(new ForegroundColorSpan(textColor), 0, spanString.length(), 0);
            item.setTitle(spanString);
        }

        return super.onPrepareOptionsMenu(menu);
    }
}
