/*
 * Handles the confirm button of the new-category dialog. The typed name is stored on the given
 * IconChoice and the category is inserted. On success, the edit fragment shows the new category
 * and its item points to it.
 */
package app.counter.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import app.counter.data.IconChoice;
import app.data.AppDatabase;
import app.data.CategoryInsert;

import kotlin.jvm.internal.Ref;

public final class CategoryCreateListener implements DialogInterface.OnClickListener {
    public CategoryCreateListener(IconChoice newCategory, EditText input,
                Context ctx, ItemEditFragment fragment) {

        this.newCategory = newCategory;
        this.input = input;
        this.ctx = ctx;
        this.fragment = fragment;
    }

    public final IconChoice newCategory;
    public final EditText input;
    public final Context ctx;
    public final ItemEditFragment fragment;

    @Override public final void onClick(DialogInterface dialog, int which) {
        // The shared IconChoice is changed in place, so it keeps the typed label even if the
        // insert fails.
        newCategory.label = input.getEditableText().toString();
        // Stays -1 if the insert did not produce a row id
        Ref.LongRef insertedId = new Ref.LongRef();
        insertedId.element = -1L;
        new AppDatabase(ctx, "app.db", null).execute(new CategoryInsert(insertedId, newCategory));
        // The id is read as soon as execute returns; if it is still -1, the fragment and item are
        // left untouched.
        long id = insertedId.element;
        IconChoice created;
        if (id != -1L) {
            // The (int) cast keeps only the low 32 bits of the row id.
            created = new IconChoice((int) id, newCategory.iconIndex, newCategory.label);
        } else {
            created = null;
        }
        if (created != null) {
            fragment.categoryText.setText(created.label);
            fragment.getItem().category = created.id;
        }
    }
}
