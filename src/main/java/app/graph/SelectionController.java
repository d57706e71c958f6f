package app.graph;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrora.counter.R;

import app.listeners.CommandClickListener;

/**
 * One row of a settings list: a title, a summary of the current choice and the value (the
 * preference key) that a click hands to the listener. A disabled row is drawn faded and its clicks
 * reach no listener.
 */
public final class SelectionController {
	// Told which row was clicked, by the row's value.
	public interface OnSelectedListener {
		void onSelected(String value);
	}

	public final String title;
	public final String value;
	public final OnSelectedListener listener;
	public String summary;
	public boolean enabled = true;
	// Null until the row is added to a list.
	public View rowView;
	public TextView summaryView;

	public SelectionController(String title, String summary, String value, OnSelectedListener listener) {
		this.title = title;
		this.summary = summary;
		this.value = value;
		this.listener = listener;
	}

	/**
	 * Inflates the row at the end of parent with its title and summary; a click goes through
	 * CommandClickListener.
	 */
	public final void addTo(ViewGroup parent) {
		View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting, parent, false);
		((TextView) row.findViewById(R.id.setting_title)).setText(title);
		summaryView = row.findViewById(R.id.setting_summary);
		summaryView.setText(summary);
		row.setOnClickListener(new CommandClickListener(this));
		rowView = row;
		setEnabled(enabled);
		parent.addView(row);
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
		if (rowView != null) {
			// The usual alpha of disabled content in Material themes.
			rowView.setAlpha(enabled ? 1.0F : 0.38F);
		}
	}
}
