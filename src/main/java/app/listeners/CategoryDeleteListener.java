/*
 * Performs a confirmed category deletion. It queries the items filed under the category and
 * deletes each one with its history. It then deletes the category row and drops the category from
 * the screen's list and adapter. Each database step opens a fresh AppDatabase on app.db.
 */
package app.listeners;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.norrora.counter.R;
import com.norrora.counter.activities.ActivityCategoryEdit;

import app.data.AppDatabase;
import app.data.CategoryDelete;
import app.data.ItemAndHistoryDelete;
import app.data.ItemListQuery;
import app.counter.data.CounterItem;
import app.counter.data.IconChoice;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class CategoryDeleteListener implements DialogInterface.OnClickListener {
    public final ActivityCategoryEdit activity;
    public final IconChoice category;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        ActivityCategoryEdit categoryEdit = this.activity;
        IconChoice category = this.category;
        Intrinsics.checkNotNullParameter(categoryEdit, "this$0");
        Intrinsics.checkNotNullParameter(category, "$category");
        Intrinsics.checkNotNullParameter(categoryEdit, "ctx");
        Intrinsics.checkNotNullParameter(category, "category");
        int categoryId = category.id;
        Intrinsics.checkNotNullParameter(categoryEdit, "ctx");
        ArrayList<CounterItem> items = new ArrayList<>();
        // An id of -1 passes no where clause to the item query instead of a category filter; for
        // id 7 the clause is category=7.
        String where = categoryId == -1 ? null : Intrinsics.stringPlus("category=", Integer.valueOf(categoryId));
        // items is handed to the query and read afterwards, so the loop below sees whatever the
        // query put into it.
        new AppDatabase(categoryEdit, "app.db", null).execute(new ItemListQuery(where, items));
        // Remove every item of the category together with its history before the category itself.
        Iterator<CounterItem> it = items.iterator();
        while (it.hasNext()) {
            CounterItem counterItem = it.next();
            Intrinsics.checkNotNullParameter(categoryEdit, "ctx");
            Intrinsics.checkNotNullParameter(counterItem, "item");
            String itemWhere = Intrinsics.stringPlus("id=", counterItem.id);
            String historyWhere = Intrinsics.stringPlus("item_id=", counterItem.id);
            new AppDatabase(categoryEdit, "app.db", null).execute(new ItemAndHistoryDelete(itemWhere, historyWhere));
        }
        new AppDatabase(categoryEdit, "app.db", null).execute(new CategoryDelete(category));
        // The category must still be in categories: otherwise indexOf returns -1 and remove(-1)
        // throws.
        int index = categoryEdit.categories.indexOf(category);
        categoryEdit.categories.remove(index);
        // The adapter is notified after the list changes, with the same index, so its positions
        // stay in step with categories.
        categoryEdit.getAdapter().notifyItemRemoved(index);
        // Shows the empty-state text once the last category is gone.
        if (categoryEdit.categories.isEmpty()) {
            ((TextView) categoryEdit.findViewById(R.id.category_empty_text)).setVisibility(View.VISIBLE);
        }
    }

    public CategoryDeleteListener(ActivityCategoryEdit activity, IconChoice category) {
        this.activity = activity;
        this.category = category;
    }
}
