/*
 * Click listener for the main screen whose type picks one of four actions. It opens the category
 * bottom sheet, starts item creation through the edit launcher, shows the options menu anchored at
 * the clicked view, or opens the search bar. Every branch works on the single ActivityMain passed
 * in.
 */
package app.listeners;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norrora.counter.R;
import com.norrora.counter.activities.ActivityItemCreate;
import com.norrora.counter.activities.ActivityMain;

import kotlin.jvm.internal.Intrinsics;

public final class MainClickListener implements View.OnClickListener {
    // Selects which click action this instance performs.
    public final int type;
    public final ActivityMain mainActivity;

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                ActivityMain activity = this.mainActivity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                ActivityMain.CategoryBottomSheet dialog = new ActivityMain.CategoryBottomSheet();
                // The sheet reports the chosen category to an ItemSelectionListener bound to the
                // same activity.
                dialog.setCategoryListener(new ItemSelectionListener(activity));
                dialog.show(activity.getSupportFragmentManager(), dialog.getTag());
                return;
            case 1:
                ActivityMain createHost = this.mainActivity;
                Intrinsics.checkNotNullParameter(createHost, "this$0");
                // Launched through the edit launcher so the creation screen's result comes back
                // through it.
                createHost.getEditLauncher().launch(new Intent(createHost, ActivityItemCreate.class), null);
                return;
            case 2:
                ActivityMain menuHost = this.mainActivity;
                Intrinsics.checkNotNullParameter(menuHost, "this$0");
                // The clicked view is the menu's anchor, so it must be non-null.
                Intrinsics.checkNotNullExpressionValue(view, "it");
                menuHost.showOptionsMenu(view);
                return;
            // Types 3 and above open search: the search view is expanded, its card shown, the list
            // padded at the top and scrolled back to the first position.
            default:
                ActivityMain searchHost = this.mainActivity;
                Intrinsics.checkNotNullParameter(searchHost, "this$0");
                ((SearchView) searchHost.findViewById(R.id.main_search_view)).setIconified(false);
                ((CardView) searchHost.findViewById(R.id.main_search_card)).setVisibility(View.VISIBLE);
                RecyclerView mainRecycler = (RecyclerView) searchHost.findViewById(R.id.main_recycler);
                Intrinsics.checkNotNullExpressionValue(mainRecycler, "main_recycler");
                // Start, end and bottom padding are read and passed back unchanged, so only the
                // top padding changes.
                int start = mainRecycler.getPaddingStart();
                int end = mainRecycler.getPaddingEnd();
                int bottom = mainRecycler.getPaddingBottom();
                // System display metrics give px = 72 * densityDpi / 160, truncated to int; at 480
                // dpi that is 216 px, at 420 dpi 189 px.
                Resources systemResources = Resources.getSystem();
                // 72dp top padding leaves room for the search card.
                mainRecycler.setPaddingRelative(start, (int) ((float) 72 * systemResources.getDisplayMetrics().densityDpi / 160), end, bottom);
                ((RecyclerView) searchHost.findViewById(R.id.main_recycler)).scrollToPosition(0);
                return;
        }
    }

    public MainClickListener(ActivityMain mainActivity, int type) {
        this.type = type;
        this.mainActivity = mainActivity;
    }
}
