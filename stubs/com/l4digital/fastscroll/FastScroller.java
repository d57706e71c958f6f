/*
 * Stand-in for the FastScroll library (com.l4digital.fastscroll), which no package registry serves.
 * Written from this app's callers; it holds only what they use.
 */
package com.l4digital.fastscroll;

/**
 * Home of the section indexer that FastScrollRecyclerView asks for the bubble text.
 */
public final class FastScroller {

	/**
	 * Implemented by an adapter that labels its rows; the text of the first shown row goes in the
	 * bubble beside the handle.
	 */
	public interface SectionIndexer {
		CharSequence getSectionText(int position);
	}

	private FastScroller() {
	}
}
