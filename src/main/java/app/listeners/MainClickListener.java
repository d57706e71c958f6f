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

/**
 * Click handler for ActivityMain. Type 0 opens the options dialog, 1 starts item creation, 2
 * forwards the clicked view, and any other type opens the search card.
 */
public final class MainClickListener implements View.OnClickListener {
    // Selects which click action this instance performs.
    public final int type;
    public final ActivityMain mainActivity;

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                ActivityMain activity = this.mainActivity;
                int i = ActivityMain.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                ActivityMain.CategoryBottomSheet dialog = new ActivityMain.CategoryBottomSheet();
                dialog.setCategoryListener(new ItemSelectionListener(activity));
                dialog.show(activity.getSupportFragmentManager(), dialog.getTag());
                return;
            case 1:
                ActivityMain activity2 = this.mainActivity;
                int i2 = ActivityMain.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(activity2, "this$0");
                // Launched through the launcher so the result returns to ActivityMain.
                activity2.getEditLauncher().launch(new Intent(activity2, ActivityItemCreate.class), null);
                return;
            case 2:
                ActivityMain activity3 = this.mainActivity;
                int i3 = ActivityMain.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(activity3, "this$0");
                Intrinsics.checkNotNullExpressionValue(view, "it");
                activity3.showOptionsMenu(view);
                return;
            default:
                ActivityMain activity4 = this.mainActivity;
                int i4 = ActivityMain.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(activity4, "this$0");
                ((SearchView) activity4.findViewById(R.id.main_search_view)).setIconified(false);
                ((CardView) activity4.findViewById(R.id.main_search_card)).setVisibility(0);
                RecyclerView mainRecycler = (RecyclerView) activity4.findViewById(R.id.main_recycler);
                Intrinsics.checkNotNullExpressionValue(mainRecycler, "main_recycler");
                RecyclerView mainRecycler2 = mainRecycler;
                // Keeps the existing start, end and bottom padding; only the top padding changes.
                int start = mainRecycler2.getPaddingStart();
                int end = mainRecycler2.getPaddingEnd();
                int bottom = mainRecycler2.getPaddingBottom();
                // Converts with the system display metrics: px = dp * densityDpi / 160. So 72dp is
                // 216 px at 480 dpi, and the cast drops any fraction.
                Resources system = Resources.getSystem();
                // 72dp top padding leaves room for the search card.
                mainRecycler2.setPaddingRelative(start, (int) ((float) 72 * system.getDisplayMetrics().densityDpi / 160), end, bottom);
                ((RecyclerView) activity4.findViewById(R.id.main_recycler)).scrollToPosition(0);
                return;
        }
    }

    public MainClickListener(ActivityMain mainActivity, int type) {
        this.type = type;
        this.mainActivity = mainActivity;
    }
}
