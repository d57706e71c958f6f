/*
 * Shared click handler whose constructor picks one of three actions and stores that action's
 * arguments in untyped fields, which onClick casts back. Action 0 loads and sorts the categories.
 * It then opens category creation when there are none, or a ValueHolder sheet otherwise. Action 1
 * saves the note typed into a sheet, tells the sheet's listener and dismisses the sheet. Action 2
 * shows a note in a dialog titled with its row's date, with exit and delete buttons.
 */
package app.counter.ui;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.norrora.counter.R;

import app.counter.data.CounterItem;
import app.counter.data.Note;
import app.data.AppDatabase;
import app.data.CategoryListQuery;
import app.listeners.DialogClickListener2;
import app.listeners.ItemComparator;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

// Action 0 opens the category choice, action 1 saves a new note, any other action shows a note.
public final class DialogActionListener implements View.OnClickListener {
	/**
	 * Set only by the constructors to 0, 1 or 2; each cast in onClick relies on this value
	 * matching what the fields hold.
	 */
	public final int action;
	// Fragment, note sheet or note, depending on the action
	public final Object second;
	// Item, text input or notes fragment, depending on the action
	public final Object third;
	// Context or note holder, depending on the action
	public final Object first;

	@Override public void onClick(View v) {
		switch (action) {
			case 0: {
				Context ctx = (Context) first;
				ItemEditFragment fragment = (ItemEditFragment) second;
				CounterItem item = (CounterItem) third;
				ArrayList categories = new ArrayList<>();
				new AppDatabase(ctx, "app.db", null).execute(new CategoryListQuery(categories));
				CollectionsKt.sortWith(categories, ItemComparator.dateOrder);
				// An empty list means no category exists yet, so the user goes straight to
				// creating one.
				if (categories.isEmpty()) {
					fragment.showCategoryCreate(ctx);
				} else {
					ItemEditFragment.ValueHolder sheet = new ItemEditFragment.ValueHolder();
					sheet.listener = new ValueListener(fragment, item, v);
					sheet.show(fragment.fragmentManager.getValue(), sheet.getTag());
				}
				return;
			}
			case 1: {
				NoteStatFragment.NoteSheet sheet = (NoteStatFragment.NoteSheet) second;
				EditText input = (EditText) third;
				Context ctx = (Context) first;
				CounterItem item = sheet.getItem();
				int itemId = item.id;
				String text = input.getText().toString();
				Note note = new Note(itemId, text);
				// The note is saved before the listener runs, so the list shows it only after it
				// is stored. A null listener just skips the list update.
				note.save(ctx);
				NoteStatFragment.NoteSheet.NoteCreatedListener listener = sheet.getListener();
				if (listener != null) {
					listener.onNoteCreated(note);
				}
				sheet.dismiss();
				return;
			}
			default: {
				NoteStatFragment.NoteAdapter.NoteViewHolder holder = (NoteStatFragment.NoteAdapter.NoteViewHolder) first;
				Note note = (Note) second;
				NoteStatFragment fragment = (NoteStatFragment) third;
				Context ctx = v.getContext();
				AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
				builder.setTitle(holder.dateView.getText());
				builder.setMessage(note.data);
				// Exit uses the shared do-nothing listener, so that button only closes the dialog.
				builder.setPositiveButton(R.string.exit, NoOpClickListener.INSTANCE);
				builder.setNeutralButton(R.string.delete,
					new DialogClickListener2(note, v, fragment));
				builder.show();
				return;
			}
		}
	}

	public DialogActionListener(NoteStatFragment.NoteSheet sheet, EditText input, Context ctx) {
		this.action = 1;
		this.second = sheet;
		this.third = input;
		this.first = ctx;
	}

	public DialogActionListener(NoteStatFragment.NoteAdapter.NoteViewHolder holder, Note note, NoteStatFragment fragment) {
		this.action = 2;
		this.first = holder;
		this.second = note;
		this.third = fragment;
	}

	public DialogActionListener(Context ctx, ItemEditFragment fragment, CounterItem item) {
		this.action = 0;
		this.first = ctx;
		this.second = fragment;
		this.third = item;
	}
}
