package app.counter.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.counter.data.CounterItem;

/**
 * Base for pages shown by the host. Each subclass reports its page type and receives items through
 * bindItem.
 */
public abstract class BaseItemFragment extends Fragment {
	// Callbacks the hosting screen offers to its item fragments.
	public interface FragmentHost {
		void launchForResult(Intent intent, int requestCode, boolean popImmediately);
		// Informs the host that the fragment's view has been created.
		void attachFragment(@NonNull BaseItemFragment fragment);
		void showError(String error);
		// Sets the pager to display the specified page type
		void selectPage(int pageType);
	}

	/**
	 * Always -1 here, because the only constructor sets no other value.
	 */
	public final int requestCode;

	// Host the fragment reports to.
	public final FragmentHost host;

	// Item shown by this fragment, set when an item is bound.
	public CounterItem item;

	public BaseItemFragment(FragmentHost host) {
	    this.host = host;
	    requestCode = -1;
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
	    // Runs on every view creation, so the host is told again each time the view is recreated.
	    host.attachFragment(this);
	}

	// Identifies the kind of page this fragment shows.
	public abstract int getPageType();

	/**
	 * Null until an item is bound. Callers dereference it without a check.
	 */
	public final CounterItem getItem() {
	    return item;
	}

	// Hook for subclasses; does nothing by default.
	public void refresh(Context context) {
	}

	// This function is called if a new item is set on the fragment.
	public abstract void bindItem(Context ctx, CounterItem item);
}
