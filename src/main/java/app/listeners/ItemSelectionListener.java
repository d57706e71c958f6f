/*
 * Connects the category bottom sheet to the main screen: the chosen IconChoice's id is passed to
 * ActivityMain.showCategory, which switches the category shown.
 */
package app.listeners;

import app.counter.data.IconChoice;
import com.norrora.counter.activities.ActivityMain;

public final class ItemSelectionListener implements ActivityMain.CategoryBottomSheet.CategoryChooser {
    public final ActivityMain activity;

    @Override
    public void onCategoryChosen(IconChoice iconChoice) {
        ActivityMain activity = this.activity;
        int id = iconChoice.id;
        activity.showCategory(id);
    }

    public ItemSelectionListener(ActivityMain activityMain) {
        this.activity = activityMain;
    }
}
