/*
 * Handles a dialog button that deletes a category. For a category that is not new, it opens a
 * second dialog that asks for confirmation and hands the actual deletion to
 * CategoryDeleteListener. For a new category nothing is deleted. On both paths the soft keyboard
 * is toggled afterwards.
 */
package app.listeners;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;

import com.norrora.counter.R;
import com.norrora.counter.activities.ActivityCategoryEdit;

import app.counter.data.IconChoice;

import kotlin.jvm.internal.Intrinsics;

public final class CategoryDeleteClickListener implements DialogInterface.OnClickListener {
    public final InputMethodManager inputMethodManager;
    public final IconChoice category;
    /**
     * When true, no confirmation dialog is shown and the click only toggles the keyboard.
     */
    public final boolean isNew;
    public final ActivityCategoryEdit activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        final boolean isNew = this.isNew;
        final ActivityCategoryEdit categoryEdit = this.activity;
        final IconChoice category = this.category;
        final InputMethodManager inputMethodManager = this.inputMethodManager;
        Intrinsics.checkNotNullParameter(categoryEdit, "this$0");
        Intrinsics.checkNotNullParameter(category, "$category");
        Intrinsics.checkNotNullParameter(inputMethodManager, "$inputMethodManager");
        // Existing categories get a confirmation dialog before deletion.
        if (!isNew) {
            AlertDialog.Builder builder = new AlertDialog.Builder(categoryEdit);
            builder.setTitle(R.string.category_delete);
            // The confirmation message is formatted with the category's label as its argument.
            String message = categoryEdit.getString(R.string.category_delete_message, category.label);
            builder.setMessage(message);
            // A null listener on the cancel button just closes the dialog without deleting
            // anything.
            builder.setNegativeButton(R.string.cancel, null);
            builder.setPositiveButton(R.string.category_delete_confirm, new CategoryDeleteListener(categoryEdit, category));
            builder.show();
        }
        // Runs on both paths, after the confirmation dialog has been shown when there is one.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    public CategoryDeleteClickListener(boolean isNew, ActivityCategoryEdit activity, IconChoice category,
            InputMethodManager inputMethodManager) {
        this.isNew = isNew;
        this.activity = activity;
        this.category = category;
        this.inputMethodManager = inputMethodManager;
    }
}
