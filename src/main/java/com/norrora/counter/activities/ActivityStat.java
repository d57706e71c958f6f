package com.norrora.counter.activities;

import app.counter.ui.BaseItemFragment;
import app.counter.ui.FullScreenFragment;
import app.counter.ui.HistoryFragment;
import ui.ItemEditFragment;
import ui.NotesFragment;
import app.counter.ui.StatsFragment;
import app.counter.data.CounterItem;
import app.data.AppDatabase;
import app.data.ColorUtils;
import app.data.ItemByIdLoader;
import common.ColorUpdateListener;
import app.listeners.DialogClickListener;
import app.listeners.ThemedActivity;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.BackStackRecord;

import com.norrora.counter.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.material.snackbar.SnackbarManager;

import j0.b0_2;
import j0.g_2;
import j0.g_2$a;
import j0.h_2;

import java.util.Iterator;

import s2.f_2;

/**
 * Shows one page fragment at a time for the counter whose id arrives in the "id" extra, switched
 * by the bottom navigation, and colors the toolbar, menu and navigation to match the counter.
 */
public final class ActivityStat extends ThemedActivity implements x1.e_2.c_2, BaseItemFragment.FragmentHost {

    /**
     * -1 is never a page type, so the first showFragment call always goes through; page type 0 is
     * the only page that shows the modify menu item.
     */
    public int fragmentId = -1;

    public BaseItemFragment fragment;

    public int color;

    public CounterItem stat;

    public Menu menu;

    /**
     * Moves from the last applied color to stat.color; with isAnimated false the duration is 0, so
     * colors change at once. Needs stat to be non-null.
     */
    public final void applyTheme(boolean isAnimated) {
        long duration = 0;
        if(isAnimated)
            duration = getResources().getInteger(R.integer.ui_color_change);

        // Read before color is overwritten, or both ends of the animation would be the same color.
        // On the first call color is still 0, but the jump is instant then.
        int previousColor = color;
        color = stat.color;
        boolean light = ColorUtils.INSTANCE.isColorLight(color);

        // A light background gets dark text and a dark one gets light text.
        int textColor = getColor(light ? R.color.text_title_dark : R.color.text_title_light);
        int subtitleColor = getColor(light ? R.color.text_subtitle_dark : R.color.text_subtitle_light);
        // ColorStateList uses the first state set that matches, so the checked entry has to come
        // before the unchecked one.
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

        ValueAnimator colorAnimation = ValueAnimator.ofObject(
                new ArgbEvaluator(),
                previousColor,
                color);
        colorAnimation.setDuration(duration);
        colorAnimation.addUpdateListener(new ColorUpdateListener(this, 0));
        colorAnimation.start();

        // Same duration as the first animation, so the darker shade finishes in step with the base
        // color.
        colorAnimation = ValueAnimator.ofObject(
                new ArgbEvaluator(),
                ColorUtils.darkenColor(ColorUtils.INSTANCE, previousColor, 0, 1),
                ColorUtils.darkenColor(ColorUtils.INSTANCE, color, 0, 1));
        colorAnimation.setDuration(duration);
        colorAnimation.addUpdateListener(new ColorUpdateListener(this, 1));
        colorAnimation.start();

        Drawable navigationIcon = ((Toolbar) findViewById(R.id.app_toolbar)).getNavigationIcon();
        if(navigationIcon != null)
            navigationIcon.setTint(textColor);

        Menu menu = ((Toolbar) findViewById(R.id.app_toolbar)).getMenu();
        h_2 menuItems = new h_2(menu);
        while(menuItems.hasNext()) {
            MenuItem item = (MenuItem) menuItems.next();
            // The title is wrapped in a span over its full length, so a title with no text gets an
            // empty span.
            SpannableString spanString = new SpannableString(item.getTitle());
            spanString.setSpan(new ForegroundColorSpan(textColor), 0, spanString.length(), 0);
            item.setTitle(spanString);
        }

        new b0_2(getWindow(), findViewById(R.id.stat_root_view)).a.b(light);
        new b0_2(getWindow(), findViewById(R.id.stat_root_view)).a.a(light);


    }

    /**
     * Does nothing when the page type is already shown, so picking the current tab again keeps the
     * existing fragment.
     */
    public final void showFragment(BaseItemFragment newFragment) {
        if(fragmentId == newFragment.getPageType())
            return;

        var ft = new BackStackRecord(w());
        ft.e(R.id.stat_view_stub, newFragment);
        ft.c();
        fragmentId = newFragment.getPageType();
        fragment = newFragment;

        // menu is still null during onCreate; onPrepareOptionsMenu applies the same visibility
        // rule once the menu exists.
        if(menu != null) {
            var item = menu.findItem(R.id.menu_item_modify);
            if(item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setVisible(fragmentId == 0);
            }
        }


    }

    @Override
    public void showError(String error) {
        View view = findViewById(R.id.stat_root_view);
        CharSequence text = view.getResources().getText(R.string.item_modified);

        // Walk up to a CoordinatorLayout or the content frame, keeping the last FrameLayout as fallback
        ViewGroup parent = null;
        // Stops at the first CoordinatorLayout or the content frame; otherwise keeps the highest
        // FrameLayout passed. Throws if there is neither.
        do {
            if(view instanceof CoordinatorLayout) {
                parent = (ViewGroup) view;
                break;
            }
            if(view instanceof FrameLayout) {
                if(view.getId() == android.R.id.content) {
                    parent = (ViewGroup) view;
                    break;
                }
                parent = (ViewGroup) view;
            }
            ViewParent viewParent = view.getParent();
            view = viewParent instanceof View ? (View) viewParent : null;
        } while(view != null);

        if(parent == null)
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");

        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        TypedArray styleAttrs = context.obtainStyledAttributes(Snackbar.u);
        int firstStyle = styleAttrs.getResourceId(0, -1);
        int secondStyle = styleAttrs.getResourceId(1, -1);
        styleAttrs.recycle();
        // The mtrl layout is used only when both theme attributes resolve; if either is missing,
        // the design layout is used.
        SnackbarContentLayout content = (SnackbarContentLayout) inflater.inflate(
                firstStyle != -1 && secondStyle != -1
                        ? R.layout.mtrl_layout_snackbar_include
                        : R.layout.design_layout_snackbar_include,
                parent, false);
        Snackbar snackbar = new Snackbar(context, parent, content, content);
        ((SnackbarContentLayout) snackbar.c.getChildAt(0)).getMessageView().setText(text);
        snackbar.e = 0;

        // Anchor the snackbar to the bottom navigation
        View anchor = findViewById(R.id.stat_navigation);
        // The layout listener is taken off the old anchor before it goes on the bottom navigation,
        // so only one anchor keeps triggering it.
        View oldAnchor = snackbar.f;
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = snackbar.g;
        if(oldAnchor != null)
            oldAnchor.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        snackbar.f = anchor;
        if(anchor != null)
            anchor.getViewTreeObserver().addOnGlobalLayoutListener(snackbar.g);

        // Hand the snackbar over to the manager for display
        SnackbarManager manager = SnackbarManager.b();
        int duration = snackbar.j();
        var callback = snackbar.p;
        // If this snackbar is already current, only its duration and timeout are reset. Otherwise
        // it becomes the next record, reusing an existing one, and it is promoted when nothing is
        // current or manager.a returns false for the current one.
        synchronized (manager.a) {
            if(manager.c(callback)) {
                SnackbarManager.SnackbarRecord current = manager.c;
                current.b = duration;
                manager.b.removeCallbacksAndMessages(current);
                manager.g(manager.c);
            } else {
                if(manager.d(callback))
                    manager.d.b = duration;
                else
                    manager.d = new SnackbarManager.SnackbarRecord(duration, callback);
                SnackbarManager.SnackbarRecord current = manager.c;
                if(current == null || !manager.a(current, 4)) {
                    manager.c = null;
                    manager.h();
                }
            }
        }
    }

    public static final int INVALID_ID = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_stats);
        int id = getIntent().getIntExtra("id", -1);
        if(id == -1){
            finish();
            return;
        }

        // stat is read from itemRef right after execute. It stays null if no row matches the id,
        // and attachFragment allows for that.
        f_2<CounterItem> itemRef = new f_2<>();

        new AppDatabase(this, "app.db", null).execute(new ItemByIdLoader("id="+id, itemRef));
        stat = (CounterItem) itemRef.e;


        // The nav_stat_graph selection below sends another StatsFragment through m; it has the
        // same page type, so showFragment ignores it.
        showFragment(
                new StatsFragment(this)
        );

        BottomNavigationView navigation = findViewById(R.id.stat_navigation);
        navigation.setOnItemSelectedListener(this);
        navigation.setSelectedItemId(R.id.nav_stat_graph);

        // Runs without animation after the views are set up, so the first screen shows the
        // counter's color right away.
        applyTheme(false);

    }

    /**
     * The page id is not used; this only re-applies the theme with animation, picking up any
     * change to stat.color.
     */
    @Override
    public void selectPage(int newerId){
        applyTheme(true);
    }

    /**
     * Returning false for an unknown id leaves the navigation selection as it was.
     */
    @Override
    public boolean m(@NonNull MenuItem item) {

        BaseItemFragment nextFragment;

        switch (item.getItemId()){
            case R.id.nav_stat_graph -> nextFragment = new StatsFragment(this);
            case R.id.nav_stat_full_screen -> nextFragment = new FullScreenFragment(this);
            case R.id.nav_stat_history -> nextFragment = new HistoryFragment(this);
            case R.id.nav_stat_edit -> nextFragment = new ItemEditFragment(this);
            case R.id.nav_stat_notes -> nextFragment = new NotesFragment(this);
            default -> {
                return false;
            }
        }
        showFragment(nextFragment);
        return true;
    }

    @Override
    public void launchForResult(Intent intent, int mode, boolean stop) {
        // mode is passed on as the result code.
        setResult(mode, intent);
        if(stop)
            finish();
    }

    @Override
    public void attachFragment(BaseItemFragment fragment) {
        if(stat != null)
            fragment.bindItem(this, stat);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Kept so showFragment can update the modify item after the menu exists.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.item_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_delete -> {
                var dialog = new AlertDialog.Builder(this);
                dialog.e(R.string.delete);
                dialog.b(R.string.item_delete);
                // No listener on "no", so it only closes the dialog.
                dialog.c(R.string.no, null);
                dialog.d(R.string.yes, new DialogClickListener(this));
                dialog.f();
                return true;
            }
            // Forwarded to whichever page is showing; does nothing before the first page exists.
            case R.id.menu_item_modify -> {
                if(fragment != null) {
                    fragment.onHostAttached(this);
                }
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.menu_item_modify).setVisible(fragmentId == 0);

        // Perceived brightness of the current color picks dark or light text
        boolean light = (color & 0xff) * 0.114F
                + ((color >> 8 & 0xff) * 0.587F + (color >> 16 & 0xff) * 0.299F) > 128.0F;

        int textColor = getColor(light ?  R.color.text_title_dark :  R.color.text_title_light);

        Drawable navigationIcon = ((Toolbar) findViewById(R.id.app_toolbar)).getNavigationIcon();
        if(navigationIcon != null)
            navigationIcon.setTint(textColor);

        Menu appMenu = ((Toolbar) findViewById(R.id.app_toolbar)).getMenu();
        for(Iterator iterator = ((g_2$a) g_2.a(appMenu)).iterator(); iterator.hasNext();) {
            MenuItem item = (MenuItem) iterator.next();
            SpannableString spanString = new SpannableString(item.getTitle());
            spanString.setSpan(new ForegroundColorSpan(textColor), 0, spanString.length(), 0);
            item.setTitle(spanString);
        }

        return super.onPrepareOptionsMenu(menu);
    }
}
