/*
 * Handles the save button of the category dialog. It toggles the keyboard and copies the typed
 * name into the category object. A new category is then inserted as a row and appended to the
 * screen's list. An existing one has its row updated and its entry refreshed in place.
 */
package app.listeners;

import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.norrora.counter.R;
import com.norrora.counter.activities.ActivityCategoryEdit;

import app.data.AppDatabase;
import app.data.CategoryInsert;
import app.data.CategoryUpdate;
import app.counter.data.IconChoice;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class CategorySaveListener implements DialogInterface.OnClickListener {
    public final IconChoice category;
    /**
     * context and activity are separate fields of the same type; context is used for database
     * access and activity for the list, adapter and views.
     */
    public final ActivityCategoryEdit context;
    public final InputMethodManager inputMethodManager;
    public final EditText nameEdit;
    public final boolean isNew;
    public final ActivityCategoryEdit activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        IconChoice category = this.category;
        EditText nameEdit = this.nameEdit;
        boolean isNew = this.isNew;
        ActivityCategoryEdit context = this.context;
        ActivityCategoryEdit activity = this.activity;
        InputMethodManager inputMethodManager = this.inputMethodManager;
        Intrinsics.checkNotNullParameter(category, "$category");
        Intrinsics.checkNotNullParameter(context, "$ctx");
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(inputMethodManager, "$inputMethodManager");
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        String name = nameEdit.getEditableText().toString();
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        // The label is set before the branch, so both the insert and the update write the new
        // name.
        category.label = name;
        IconChoice created = null;
        if (isNew) {
            Intrinsics.checkNotNullParameter(context, "ctx");
            Intrinsics.checkNotNullParameter(category, "category");
            // Receives the row id of the inserted category; stays -1 if the insert fails.
            Ref.LongRef insertedId = new Ref.LongRef();
            insertedId.element = -1L;
            new AppDatabase(context, "app.db", null).execute(new CategoryInsert(insertedId, category));
            long newId = insertedId.element;
            if (newId != -1) {
                // The row id from the insert is narrowed to int for the new IconChoice, which
                // copies the icon index and label from the edited one.
                created = new IconChoice((int) newId, category.iconIndex, category.label);
            }
            ArrayList<IconChoice> categories = activity.categories;
            // created is non-null only when the insert returned an id; otherwise checkNotNull
            // throws before the list is touched.
            Intrinsics.checkNotNull(created);
            categories.add(created);
            // The new entry is last, so its index is size minus one; with three categories before
            // the save it is 3.
            activity.getAdapter().notifyItemInserted(activity.categories.size() - 1);
            ((TextView) activity.findViewById(R.id.category_empty_text)).setVisibility(View.GONE);
        } else if (!isNew) {
            Intrinsics.checkNotNullParameter(context, "ctx");
            Intrinsics.checkNotNullParameter(category, "category");
            String where = Intrinsics.stringPlus("id=", category.id);
            new AppDatabase(context, "app.db", null).execute(new CategoryUpdate(where, category));
            // indexOf locates the edited category's row so that only that row is redrawn.
            int index = activity.categories.indexOf(category);
            activity.getAdapter().notifyItemChanged(index);
        }
    }

    public CategorySaveListener(IconChoice category, EditText nameEdit, boolean isNew, ActivityCategoryEdit context,
            ActivityCategoryEdit activity, InputMethodManager inputMethodManager) {
        this.category = category;
        this.nameEdit = nameEdit;
        this.isNew = isNew;
        this.context = context;
        this.activity = activity;
        this.inputMethodManager = inputMethodManager;
    }
}
