/*
 * Puts a newly created note at the top of the notes list, hides the empty placeholder and scrolls
 * to the note.
 */
package app.counter.ui;

import android.view.View;

import app.counter.data.Note;

public final class NoteAddListener implements NoteStatFragment.NoteSheet.NoteCreatedListener {
	public final NoteStatFragment fragment;

	public NoteAddListener(NoteStatFragment fragment) {
		this.fragment = fragment;
	}

	@Override public void onNoteCreated(Note note) {
		fragment.emptyView.setVisibility(View.GONE);
		// Inserting at index 0 before notifyItemInserted(0) keeps the adapter in step with the
		// list.
		fragment.getNotes().add(0, note);
		fragment.getAdapter().notifyItemInserted(0);
		fragment.notesList.scrollToPosition(0);
	}
}
