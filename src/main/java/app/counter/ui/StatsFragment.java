/*
 * Page of type 2 that plots an item's history as a bar graph. onCreateView keeps the graph and
 * wires a spinner that selects the graph's time range. bindItem loads the item's events oldest
 * first and turns them into bars in seconds. It then appends one bar at the current time and draws
 * once the graph has a layout.
 */
package app.counter.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.annotation.NonNull;

import app.counter.data.CounterItem;
import app.counter.data.EventLog;
import app.counter.data.HistoryQuery;
import app.data.AppDatabase;

import com.norrora.counter.R;
import com.norrora.counter.graphic.BarGraph;
import com.norrora.counter.graphic.GraphView;

import java.util.List;

/** Displays the item's statistics with a bar diagram.*/
public final class StatsFragment extends BaseItemFragment {

	public BarGraph graph;

	public StatsFragment(FragmentHost host) {
		super(host);
	}

	@Override public int getPageType() {
		return 2;
	}
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_graph, container, false);
		Spinner timeRangeSpinner = view.findViewById(R.id.stat_spinner);
		graph = view.findViewById(R.id.stat_graph);

		ArrayAdapter<CharSequence> timeModeAdapter =
			ArrayAdapter.createFromResource(inflater.getContext(),
				R.array.stats_time, android.R.layout.simple_spinner_item);
		timeModeAdapter.setDropDownViewResource(
			android.R.layout.simple_spinner_dropdown_item);
		timeRangeSpinner.setAdapter(timeModeAdapter);
		timeRangeSpinner.setSelection(1);

		timeRangeSpinner.setOnItemSelectedListener(
			new AdapterView.OnItemSelectedListener() {
				@Override public void onItemSelected(AdapterView<?> adapterView,
						View view, int which, long id) {
					// The spinner position is used directly as an index into
					// GraphView.TimeRange.values(), so the stats_time array and that enum must
					// match in order and count.
					GraphView.TimeRange newMode = GraphView.TimeRange.values()[which];
					graph.setHistoryMode(newMode);
					graph.refreshBars();
				}

				@Override public void onNothingSelected(AdapterView<?> adapterView) {}
			});
		return view;

	}

	@Override public void bindItem(Context ctx, CounterItem item) {
		// Held in a final local for the layout listener below, which may run later.
		final CounterItem boundItem = item;
		this.item = item;

		EventLog log = new EventLog();
		int id = item.id;
		String where = "item_id=" + id;
		String orderBy = "modification " + "ASC";
		// Events are filtered by the item id and ordered by modification time, oldest first, so
		// the last bar holds the latest value.
		new AppDatabase(ctx, "app.db", null).execute(new HistoryQuery(where, orderBy, null, log));
		// The points of an earlier bind are replaced.
		graph.dataPoints.clear();
		for (EventLog.Event e : log.events) {
			// Dividing by 1000 turns milliseconds into seconds, matching how now is computed
			// below; for example, 1500 becomes 1.5.
			float x = e.date / 1_000f;
			graph.dataPoints.add(graph.new Bar(x, e.value));
		}
		float now = System.currentTimeMillis() / 1_000f;
		// Repeat the last known value at the current time, or 0 without history
		List<BarGraph.Bar> points = graph.dataPoints;
		BarGraph.Bar last = points.isEmpty() ? null : points.get(points.size() - 1);
		// With no history, a dummy bar with value 0 stands in, so the trailing bar is 0.
		// Otherwise, the last value repeats: events 3 then 5 give a trailing bar of 5 at now.
		float lastValue = (last == null ? graph.new Bar(now, 0.0F) : last).yValue;
		graph.dataPoints.add(graph.new Bar(now, lastValue));

		// Drawing needs the graph's size, so it happens now only if the graph is laid out with no
		// layout pending. Otherwise, it waits for the next layout pass.
		if (graph.isLaidOut() && !graph.isLayoutRequested()) {
			graph.setColor(item.color);
			graph.refreshBars();
		} else {
			graph.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
				@Override public void onLayoutChange(View view, int left,
						int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
					// The listener removes itself, so later layouts do not redraw the graph again.
					view.removeOnLayoutChangeListener(this);
					graph.setColor(boundItem.color);
					graph.refreshBars();
				}
			});
		}
	}
}
