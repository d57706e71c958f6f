/*
 * Lets the user pick a counter item while configuring a home-screen widget. onCreate first marks
 * the result as cancelled and reads the widget id from the launching intent through a lazy reader;
 * if there is no id, it shows an error dialog and stops. Otherwise it themes the title bar and
 * system bars from the app color, loads every item and category from app.db, sorts the items by
 * title and attaches NoteAdapter. The adapter binds each row from allItems by position, looks up
 * its category by id in categories, and hands the row's item to ActionClickListener.
 */
package com.norrora.counter.activities;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrora.counter.R;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.collections.CollectionsKt;

import app.data.AppDatabase;
import app.data.ColorUtils;
import app.data.CategoryListQuery;
import app.data.ItemListQuery;

import kotlin.jvm.functions.Function0;

import androidx.core.view.WindowInsetsControllerCompat;

import kotlin.jvm.internal.Lambda;

import app.listeners.ActionClickListener;
import app.listeners.CancelListener;
import app.listeners.CommandClickListener;
import app.listeners.DialogClickListener;
import app.listeners.ItemComparator;

import app.counter.data.CounterItem;
import app.counter.data.IconChoice;

import androidx.appcompat.content.res.AppCompatResources;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.ArrayList;

public final class ActivityWidgetNoteConfig extends AppCompatActivity {
    /**
     * Rows in display order; the adapter indexes this list by position, so its size is the row
     * count.
     */
    public final ArrayList<CounterItem> allItems = new ArrayList<>();

    public static final int NO_WIDGET_ID = 0;

    /**
     * Each bound row searches these by id to get its icon and label.
     */
    public final ArrayList<IconChoice> categories = new ArrayList<>();

    /**
     * Evaluated on first access through widgetIdOf and then cached, so the intent is read only
     * once.
     */
    public final Lazy widgetId = LazyKt.lazy(new WidgetIdReader());

    // Reads the widget id from the launching intent, NO_WIDGET_ID when absent
    final class WidgetIdReader extends Lambda implements Function0 {
        WidgetIdReader() {
            super(0);
        }

        @Override
        public Object invoke() { Bundle extras;
            Intent intent = getIntent();
            int id = NO_WIDGET_ID;
            if (intent != null) {
                if ((extras = intent.getExtras()) != null) {
                    id = extras.getInt("appWidgetId", NO_WIDGET_ID);
                }
            }
            return id; } }

    /**
     * WidgetIdReader yields a boxed Integer, which is why the value is cast to Number before
     * unwrapping.
     */
    public static final int widgetIdOf(ActivityWidgetNoteConfig config) {
        return ((Number) config.widgetId.getValue()).intValue();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so that any exit before a selection, including the error path below, reports a
        // cancelled result and the widget host discards the widget.
        setResult(RESULT_CANCELED);
        // Without a widget id there is nothing to configure, so the dialog is shown and onCreate
        // returns before any layout is set or data is loaded.
        if (widgetIdOf(this) == NO_WIDGET_ID) { AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(this);
            builder.setTitle("Internal error");
            builder.setMessage("Internal error");
            DialogClickListener okListener = new DialogClickListener(this);
            builder.setPositiveButton("OK", okListener);
            CancelListener cancelListener = new CancelListener(this);
            builder.setOnCancelListener(cancelListener);
            builder.show();
            return; }
        int appColor = getColor(R.color.appColor);
        ColorUtils colorUtils = ColorUtils.INSTANCE;
        // The title text and exit icon use a color chosen to contrast with the app color behind
        // them.
        int textColor = colorUtils.contrastTextColor(appColor);
        setContentView(R.layout.acitivty_widget_config);
        findViewById(R.id.config_title).setBackgroundColor(appColor);
        ((TextView) findViewById(R.id.config_title)).setTextColor(textColor);
        ((ImageView) findViewById(R.id.config_exit)).setImageTintList(ColorStateList.valueOf(textColor));
        findViewById(R.id.config_exit).setOnClickListener(new CommandClickListener(this));
        getWindow().setStatusBarColor(colorUtils.darkenColor(appColor, 255));
        // System bar icons follow the brightness of the status bar color
        boolean lightBars = colorUtils.isLightColor(getWindow().getStatusBarColor());
        new WindowInsetsControllerCompat(getWindow(), findViewById(R.id.stat_root_view)).setAppearanceLightStatusBars(lightBars);
        new WindowInsetsControllerCompat(getWindow(), findViewById(R.id.stat_root_view)).setAppearanceLightNavigationBars(lightBars);
        ArrayList<CounterItem> items = new ArrayList<>();
        // The query gathers items into a local list, which is then appended to allItems;
        // categories are loaded the same way below.
        new AppDatabase(this, "app.db", null).execute(new ItemListQuery(null, items));
        this.allItems.addAll(items);
        ArrayList<IconChoice> loadedCategories = new ArrayList<>();
        new AppDatabase(this, "app.db", null).execute(new CategoryListQuery(loadedCategories));
        // Binding finds each row's category by its id, so this order does not matter to it.
        CollectionsKt.sortWith(loadedCategories, ItemComparator.dateOrder);
        this.categories.addAll(loadedCategories);
        // Sorting by title before the adapter is attached fixes the order that adapter positions
        // refer to.
        CollectionsKt.sortWith(this.allItems, ItemComparator.titleOrder);

        RecyclerView recycler = findViewById(R.id.config_recycler);
        recycler.setAdapter(new NoteAdapter());
        recycler.setItemAnimator(new DefaultItemAnimator());
        recycler.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(this, R.anim.recycler_animation));
        // The list is vertical and not reversed, so the first title in sort order sits at the top.
        recycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false)); }

    public final class NoteAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            // The row count mirrors allItems, so a change to that list must be followed by a
            // notify call before it shows.
            return allItems.size(); }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            NoteHolder holder = (NoteHolder) viewHolder;
            CounterItem item = allItems.get(position);
            holder.titleView.setText(item.title);
            // Casting to int drops any fractional part, so a value of 3.7 would show as 3.
            holder.valueView.setText(String.valueOf((int) item.value));
            // first throws NoSuchElementException when no category has the item's id, so every
            // item's category id must exist in categories.
            IconChoice category = CollectionsKt.first(categories, c -> c.id == item.category);
            holder.iconView.setImageDrawable(AppCompatResources.getDrawable(ActivityWidgetNoteConfig.this, category.iconResId()));
            holder.categoryView.setText(category.label);
            // Each row's listener is built with that row's own item, so a tap hands exactly that
            // item to ActionClickListener.
            holder.itemLayout.setOnClickListener(new ActionClickListener(ActivityWidgetNoteConfig.this, item)); }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the row itself; passing
            // parent still lets the row's layout params apply.
            View view = ActivityWidgetNoteConfig.this.getLayoutInflater().inflate(R.layout.item_full, parent, false);
            return new NoteHolder(view); }

        public final class NoteHolder extends RecyclerView.ViewHolder {
            public ConstraintLayout itemLayout;

            public ImageView iconView;

            public TextView categoryView;

            public TextView titleView;

            public TextView valueView;

            /**
             * The child views are looked up once here, so binding a recycled row only has to set
             * its content.
             */
            public NoteHolder(View view) {
                super(view);
                View found = view.findViewById(R.id.item_simple_layout);
                this.itemLayout = (ConstraintLayout) found;
                found = view.findViewById(R.id.item_simple_icon);
                this.iconView = (ImageView) found;
                found = view.findViewById(R.id.item_simple_category);
                this.categoryView = (TextView) found;
                found = view.findViewById(R.id.item_simple_title);
                this.titleView = (TextView) found;
                found = view.findViewById(R.id.item_simple_value);
                this.valueView = (TextView) found; } } }

}
