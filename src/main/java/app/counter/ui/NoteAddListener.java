package app.counter.ui;

import android.view.View;

import app.counter.data.Note;

public final class NoteAddListener implements NotesFragment.NoteSheet.NoteCreatedListener {
	public final NotesFragment fragment;

	public NoteAddListener(NotesFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Inserted at the top and scrolled to so the new note is visible. The empty hint hides since a
	 * note now exists.
	 */
	@Override public void onNoteCreated(Note note) {
		fragment.emptyTv.setVisibility(View.GONE);
		fragment.notes.add(0, note);
		fragment.adapter.getValue().notifyItemInserted(0);
		fragment.notesList.scrollToPosition(0);
	}
}
