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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrora.counter.R;

import app.counter.data.CounterItem;
import app.counter.data.IconChoice;
import app.data.AppDatabase;
import app.data.CategoryLoader;
import app.data.ColorUtils;
import app.data.ItemsByCategoryLoader;
import app.listeners.ActionClickListener;
import app.listeners.CancelListener;
import app.listeners.CommandClickListener;
import app.listeners.DialogClickListener;
import app.listeners.ItemComparator;

import e.a_2;

import j0.b0_2;

import java.util.ArrayList;

/**
 * Widget setup screen listing every counter with its category. The result starts as canceled, so
 * leaving early adds no configured widget.
 */
public final class ActivityWidgetConfig extends d.d_2 {
    public final ArrayList<CounterItem> stats = new ArrayList<>();
    public final ArrayList<IconChoice> categories = new ArrayList<>();

    public static final int DEFAULT_WIDGET_ID = 0;

    /**
     * Read once through WidgetIdReader. 0 is also the platform's invalid widget id, so 0 means no
     * widget to configure.
     */
    public final j2.b_2 appWidgetId = androidx.savedstate.a_2.k(new WidgetIdReader());

    public static final int getAppWidgetId(ActivityWidgetConfig config) {
        return ((Number) config.appWidgetId.getValue()).intValue();
    }

    // Reads the widget id from the launching intent's extras
    private final class WidgetIdReader extends s2.c_2 implements r2.a_2 {
        @Override
        public Object a() {
            var intent = getIntent();
            var extras = intent != null ? intent.getExtras() : null;
            // A missing intent and missing extras both give DEFAULT_WIDGET_ID.
            return extras != null ? extras.getInt("appWidgetId", DEFAULT_WIDGET_ID) : DEFAULT_WIDGET_ID;
        }

        WidgetIdReader() {
            super(0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before the early return below, so a failed launch reports canceled.
        setResult(Activity.RESULT_CANCELED);

        // Without a usable widget id, only an error dialog is shown and no layout or data is
        // loaded.
        if (((Number) appWidgetId.getValue()).intValue() == DEFAULT_WIDGET_ID) {
            var builder = new AlertDialog.Builder(this);
            builder.a.d = "Internal error";
            builder.a.f = "Internal error";
            builder.a.g = "OK";

            builder.a.h = new DialogClickListener(this);

            builder.a.m = new CancelListener(this);

            builder.f();



            return;
        }

        int appColor = getColor(R.color.appColor);
        int titleColor = ColorUtils.INSTANCE.getTextColor(appColor);

        setContentView(R.layout.acitivty_widget_config);
        ((TextView)findViewById(R.id.config_title)).setBackgroundColor(appColor);
        ((TextView)findViewById(R.id.config_title)).setTextColor(titleColor);
        ((ImageView)findViewById(R.id.config_exit)).setImageTintList(ColorStateList.valueOf(titleColor));
        ((ImageView)findViewById(R.id.config_exit)).setOnClickListener(new CommandClickListener(this));

        // The status bar uses a darker shade of the app color, and the light check is made on that
        // darker shade, not on appColor.
        getWindow().setStatusBarColor(ColorUtils.darkenColor(ColorUtils.INSTANCE, appColor, 0, 1));

        boolean isLightTheme = ColorUtils.INSTANCE.isColorLight(getWindow().getStatusBarColor());

        new b0_2(getWindow(), findViewById(R.id.stat_root_view)).a.b(isLightTheme);
        new b0_2(getWindow(), findViewById(R.id.stat_root_view)).a.a(isLightTheme);


        ArrayList<CounterItem> rStats = new ArrayList<>();
        new AppDatabase(this, "app.db", null).execute(new ItemsByCategoryLoader(null, rStats));
        // Loaded into a separate list first and then copied into the field the adapter reads.
        stats.addAll(rStats);

        ArrayList<IconChoice> rCategories = new ArrayList<>();
        new AppDatabase(this, "app.db", null).execute(new CategoryLoader(rCategories));
        k2.d_2.w(rCategories, ItemComparator.DATE_ORDER);
        categories.addAll(rCategories);

        k2.d_2.w(stats, ItemComparator.TIME_ORDER);

        RecyclerView recycler = findViewById(R.id.config_recycler);
        recycler.setAdapter(new WidgetAdapter());
        recycler.setItemAnimator(new DefaultItemAnimator());
        recycler.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(this, R.anim.recycler_animation));
        recycler.setLayoutManager(new LinearLayoutManager(LinearLayoutManager.VERTICAL, false));
    }

    public final class WidgetAdapter extends RecyclerView.Adapter {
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
        public RecyclerView.ViewHolder g(@NonNull ViewGroup parent, int viewType) {
            var layoutInflater = getLayoutInflater();
            var view = layoutInflater.inflate(R.layout.item_full, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void f(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            ItemViewHolder holder = (ItemViewHolder) viewHolder;

            var item = stats.get(position);

            holder.titleView.setText(item.title);
            // The cast truncates toward zero: 2.9 shows "2" and -2.9 shows "-2".
            holder.valueView.setText(String.valueOf((int)item.value));
            // Category ids start at 1 and must match positions in categories after sorting. A
            // category of 0, or one larger than the list size, throws IndexOutOfBoundsException.
            var cat = categories.get(item.category - 1);
            holder.icon.setImageDrawable(a_2.a(ActivityWidgetConfig.this, cat.getIconRes()));
            holder.categoryView.setText(cat.label);

            // Tapping a row passes that counter to ActionClickListener.
            holder.layout.setOnClickListener(new ActionClickListener(ActivityWidgetConfig.this, item));
        }

        @Override
        public int b() {
            return stats.size();
        }

    }

}
