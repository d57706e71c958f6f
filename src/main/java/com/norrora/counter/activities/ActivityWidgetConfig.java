/*
 * Lets the user pick a counter for an app widget whose id arrives in the launching intent.
 * onCreate first reports cancellation as the result, then shows an error dialog and stops when no
 * widget id is present. Otherwise it styles the header from appColor, loads counters with
 * ItemListQuery and categories with CategoryListQuery from app.db, sorts both, and attaches
 * WidgetAdapter over the counter list. Each row shows a counter's title, value and its category's
 * icon and label, and a tap hands that counter to ActionClickListener. The widget id is read
 * lazily once and exposed through getAppWidgetId.
 */
package com.norrora.counter.activities;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrora.counter.R;

import app.counter.data.CounterItem;
import app.counter.data.IconChoice;
import app.data.AppDatabase;
import app.data.CategoryListQuery;
import app.data.ColorUtils;
import app.data.ItemListQuery;
import app.listeners.ActionClickListener;
import app.listeners.CancelListener;
import app.listeners.CommandClickListener;
import app.listeners.DialogClickListener;
import app.listeners.ItemComparator;

import androidx.appcompat.content.res.AppCompatResources;

import androidx.core.view.WindowInsetsControllerCompat;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ActivityWidgetConfig extends AppCompatActivity {
    /**
     * Counters shown by the adapter, in time order once onCreate has sorted them; row positions
     * index into this list.
     */
    public final ArrayList<CounterItem> items = new ArrayList<>();
    /**
     * Categories used only for lookup by id when a row is bound.
     */
    public final ArrayList<IconChoice> categories = new ArrayList<>();

    public static final int NO_WIDGET_ID = 0;

    /**
     * Computed by WidgetIdReader on the first getValue and cached for every later read.
     */
    public final Lazy widgetId = LazyKt.lazy(new WidgetIdReader());

    public static final int getAppWidgetId(ActivityWidgetConfig config) {
        return ((Number) config.widgetId.getValue()).intValue();
    }

    // Reads the widget id from the launching intent's extras
    private final class WidgetIdReader extends Lambda implements Function0 {
        @Override
        public Object invoke() {
            var intent = getIntent();
            var extras = intent != null ? intent.getExtras() : null;
            // A missing intent and missing extras both give NO_WIDGET_ID.
            return extras != null ? extras.getInt("appWidgetId", NO_WIDGET_ID) : NO_WIDGET_ID;
        }

        WidgetIdReader() {
            super(0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set first so that leaving by back, by the error dialog or by any path without a choice
        // reports RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED);

        // Without an id the dialog is shown and onCreate returns before setContentView, so no list
        // is built.
        if (((Number) widgetId.getValue()).intValue() == NO_WIDGET_ID) {
            var builder = new AlertDialog.Builder(this);
            builder.setTitle("Internal error");
            builder.setMessage("Internal error");

            builder.setPositiveButton("OK", new DialogClickListener(this));

            builder.setOnCancelListener(new CancelListener(this));

            builder.show();



            return;
        }

        int appColor = getColor(R.color.appColor);
        // Title text and exit icon use a color chosen to contrast with appColor.
        int titleColor = ColorUtils.INSTANCE.contrastTextColor(appColor);

        setContentView(R.layout.acitivty_widget_config);
        ((TextView)findViewById(R.id.config_title)).setBackgroundColor(appColor);
        ((TextView)findViewById(R.id.config_title)).setTextColor(titleColor);
        ((ImageView)findViewById(R.id.config_exit)).setImageTintList(ColorStateList.valueOf(titleColor));
        ((ImageView)findViewById(R.id.config_exit)).setOnClickListener(new CommandClickListener(this));

        // The status bar takes a darker shade of appColor, and that shade's lightness decides the
        // icon color of both system bars.
        getWindow().setStatusBarColor(ColorUtils.INSTANCE.darkenColor(appColor, 255));

        boolean lightBars = ColorUtils.INSTANCE.isLightColor(getWindow().getStatusBarColor());

        new WindowInsetsControllerCompat(getWindow(), findViewById(R.id.stat_root_view)).setAppearanceLightStatusBars(lightBars);
        new WindowInsetsControllerCompat(getWindow(), findViewById(R.id.stat_root_view)).setAppearanceLightNavigationBars(lightBars);


        // Each query fills a local list, which is then copied into the matching field.
        ArrayList<CounterItem> loadedItems = new ArrayList<>();
        new AppDatabase(this, "app.db", null).execute(new ItemListQuery(null, loadedItems));
        items.addAll(loadedItems);

        ArrayList<IconChoice> loadedCategories = new ArrayList<>();
        new AppDatabase(this, "app.db", null).execute(new CategoryListQuery(loadedCategories));
        // Category order does not affect rows, since each row finds its category by id.
        CollectionsKt.sortWith(loadedCategories, ItemComparator.dateOrder);
        categories.addAll(loadedCategories);

        // Adapter positions follow this order.
        CollectionsKt.sortWith(items, ItemComparator.timeOrder);

        RecyclerView recycler = findViewById(R.id.config_recycler);
        // The adapter is attached only after both lists are filled, so its first layout sees
        // complete data.
        recycler.setAdapter(new WidgetAdapter());
        recycler.setItemAnimator(new DefaultItemAnimator());
        recycler.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(this, R.anim.recycler_animation));
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    public final class WidgetAdapter extends RecyclerView.Adapter {
        /**
         * Caches the row's views so binding does no lookups.
         */
        public final class ItemViewHolder extends RecyclerView.ViewHolder {
            public ConstraintLayout layout;
            public ImageView icon;
            public TextView titleView;
            public TextView categoryView;
            public TextView valueView;

            public ItemViewHolder(@NonNull View itemView) {
                super(itemView);
                layout = itemView.findViewById(R.id.item_simple_layout);
                icon = itemView.findViewById(R.id.item_simple_icon);
                titleView = itemView.findViewById(R.id.item_simple_title);
                categoryView = itemView.findViewById(R.id.item_simple_category);
                valueView = itemView.findViewById(R.id.item_simple_value);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            var layoutInflater = getLayoutInflater();
            // Every row inflates item_full; viewType is not read.
            var view = layoutInflater.inflate(R.layout.item_full, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            ItemViewHolder holder = (ItemViewHolder) viewHolder;

            var item = items.get(position);

            holder.titleView.setText(item.title);
            // The value is cast to int before display.
            holder.valueView.setText(String.valueOf((int)item.value));
            // The category is found by its id, whatever the order of the sorted list.
            var category = CollectionsKt.first(categories, c -> c.id == item.category);
            // first throws NoSuchElementException when no category carries the counter's category
            // id, so every counter's category must be in categories.
            holder.icon.setImageDrawable(AppCompatResources.getDrawable(ActivityWidgetConfig.this, category.iconResId()));
            holder.categoryView.setText(category.label);

            // Each bind installs a listener tied to the counter now at this position.
            holder.layout.setOnClickListener(new ActionClickListener(ActivityWidgetConfig.this, item));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

    }

}
