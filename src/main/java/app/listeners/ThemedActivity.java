/*
 * Base activity that colours the navigation bar, keeps phones in portrait and installs the
 * toolbar. A phone flag, computed once from R.bool.is_phone, decides the orientation in onCreate.
 * The same flag makes onPostCreate call onPhoneLayout or onTabletLayout, which subclasses
 * override. onStart installs the layout's app_toolbar, if it has one, as the action bar with an up
 * arrow and a blank title.
 */
package app.listeners;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.norrora.counter.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public abstract class ThemedActivity extends AppCompatActivity {
    /**
     * Evaluated on first use, then cached for the life of the activity.
     */
    public final Lazy isPhoneLazy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Color NavigationBar
        Window window = getWindow();
        int color = getColor(R.color.appColor);
        int alpha = 255;
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Lowers the HSV value (brightness) by 20%, so 0.5 becomes 0.4, while hue and saturation
        // stay the same.
        hsv[2] *= 0.8F;
        // (255 << 24) + 16777215 adds 0xFF000000 and 0x00FFFFFF into a value with all bits set, so
        // the AND keeps the HSVToColor result as it is.
        window.setNavigationBarColor(Color.HSVToColor(hsv) & (alpha << 24) + 16777215);

        // Phones are kept in portrait, other devices leave the orientation to the system
        int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if (!isPhoneLayout()) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
        setRequestedOrientation(orientation);
    }

    public final boolean isPhoneLayout() {
        return (Boolean) this.isPhoneLazy.getValue();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation acts as back, and then the superclass result is returned.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after onStart, so the hooks can reach the views set up in the
        // subclass's onCreate.
        if (isPhoneLayout()) {
            onPhoneLayout();
        } else {
            onTabletLayout();
        }
    }

    /**
     * Empty by default; subclasses override it to adjust the phone layout.
     */
    public void onPhoneLayout() {}

    public void onTabletLayout() {}

    @Override
    public void onStart() {
        super.onStart();
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            // setSupportActionBar has just been called, so getSupportActionBar returns the
            // toolbar's action bar here.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("");
        }
    }

    private final class PhoneCheck extends Lambda implements Function0 {
        @Override
        public Object invoke() {
            AppCompatActivity ctx = ThemedActivity.this;
            // The mapping to 1 or 2 reduces to the resource boolean itself.
            return (ctx.getResources().getBoolean(R.bool.is_phone) ? 1 : 2) == 1;
        }

        public PhoneCheck() {
            super(0);
        }
    }

    public ThemedActivity() {
        this.isPhoneLazy = LazyKt.lazy(new PhoneCheck());
    }
}
