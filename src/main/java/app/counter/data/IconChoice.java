/*
 * Pairs an id and a label with an icon chosen by index. iconResId maps the index to a drawable
 * resource, and loadIcon turns that resource into a Drawable for the given context. The index,
 * label and position can change after construction, but the id is fixed.
 */
package app.counter.data;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.norrora.counter.R;

import androidx.appcompat.content.res.AppCompatResources;

import kotlin.jvm.internal.Intrinsics;

public final class IconChoice {

    public final int id;
    /**
     * Valid icons are 0 through 28. Any other value, including the -1 set by the name-only
     * constructor, resolves to the nothing drawable.
     */
    public int iconIndex;
    public String label;
    /**
     * Neither constructor sets this, so it starts at 0.
     */
    public int position;

    /**
     * Resolves the current index through iconResId on every call, so changing iconIndex changes
     * the next icon returned. If AppCompatResources returns null, checkNotNull throws.
     */
    public final Drawable loadIcon(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Drawable drawable = AppCompatResources.getDrawable(ctx, iconResId());
        Intrinsics.checkNotNull(drawable);
        return drawable;
    }

    /**
     * Table lookup from index to resource id. For example, 5 gives cash and 28 gives tag_outline,
     * while 29 or -1 fall to the default and give nothing. Reordering the cases changes the icon
     * that every existing index maps to.
     */
    public final int iconResId() {
        int resId;
        int index = this.iconIndex;
        switch (index) {
            case 0:
                resId = R.drawable.airplane;
                break;
            case 1:
                resId = R.drawable.bicycle;
                break;
            case 2:
                resId = R.drawable.camera_outline;
                break;
            case 3:
                resId = R.drawable.bank_outline;
                break;
            case 4:
                resId = R.drawable.bag_suitcase_outline;
                break;
            case 5:
                resId = R.drawable.cash;
                break;
            case 6:
                resId = R.drawable.car_outline;
                break;
            case 7:
                resId = R.drawable.controller_classic_outline;
                break;
            case 8:
                resId = R.drawable.dumbbell;
                break;
            case 9:
                resId = R.drawable.alert_outline;
                break;
            case 10:
                resId = R.drawable.eiffel_tower;
                break;
            case 11:
                resId = R.drawable.email_outline;
                break;
            case 12:
                resId = R.drawable.heart_outline;
                break;
            case 13:
                resId = R.drawable.home_outline;
                break;
            case 14:
                resId = R.drawable.information_outline;
                break;
            case 15:
                resId = R.drawable.lightbulb_variant_outline;
                break;
            case 16:
                resId = R.drawable.magnify;
                break;
            case 17:
                resId = R.drawable.map_marker_outline;
                break;
            case 18:
                resId = R.drawable.music_note_outline;
                break;
            case 19:
                resId = R.drawable.paw_outline;
                break;
            case 20:
                resId = R.drawable.rocket_outline;
                break;
            case 21:
                resId = R.drawable.shield_outline;
                break;
            case 22:
                resId = R.drawable.snowflake;
                break;
            case 23:
                resId = R.drawable.store_outline;
                break;
            case 24:
                resId = R.drawable.thumb_up_outline;
                break;
            case 25:
                resId = R.drawable.thumb_down_outline;
                break;
            case 26:
                resId = R.drawable.trophy_outline;
                break;
            case 27:
                resId = R.drawable.weather_sunny;
                break;
            case 28:
                resId = R.drawable.tag_outline;
                break;
            default:
                return R.drawable.nothing;
        }
        return resId;
    }

    public IconChoice(int id, int iconIndex, String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.id = id;
        this.iconIndex = iconIndex;
        this.label = name;
    }

    /**
     * Leaves id and iconIndex at -1, so loadIcon returns the nothing drawable until an index is
     * assigned.
     */
    public IconChoice(String name) {
        this(-1, -1, name);
    }
}
