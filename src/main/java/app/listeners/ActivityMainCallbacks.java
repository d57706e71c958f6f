/*
 * Routes the main screen's activity results, menu clicks and search-close events back into
 * ActivityMain. For the item-editor result it reads an action and an item id from the returned
 * intent and finds that item's position in the activity's list. When the action needs it, it
 * reloads the row from app.db. It then changes the list, notifies the adapter and toggles the
 * empty-state view. Any other result lays out the list again. Menu clicks either open the search
 * card and the options menu, or start the category and settings screens.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.counter.data.CounterItem;
import app.data.AppDatabase;
import app.data.ItemQuery;
import com.norrora.counter.R;
import com.norrora.counter.activities.ActivityCategoryEdit;
import com.norrora.counter.activities.ActivityMain;
import com.norrora.counter.activities.ActivitySettings;
import com.google.android.material.bottomappbar.BottomAppBar;

import java.util.Iterator;

import kotlin.jvm.internal.Ref;

/**
 * One callback object serves several roles; kind picks the branch. The result callback treats 0 as the item-editor
 * result and any other kind as a full reload, and onMenuItemClick treats 2 as the bottom bar and
 * any other kind as the overflow menu.
 */
public final class ActivityMainCallbacks implements ActivityResultCallback<ActivityResult>, Toolbar.OnMenuItemClickListener, SearchView.OnCloseListener,
        PopupMenu.OnMenuItemClickListener {
    /**
     * Picks the branch in each callback; the class comment lists which values each callback treats
     * specially.
     */
    public final int kind;
    /**
     * Activity whose list, adapter and views every branch reads and changes.
     */
    public final ActivityMain activity;

    @Override
    public void onActivityResult(ActivityResult result) {
        // Stays -1 when no list item has the returned id; action 1000 never reads it.
        int position = -1;
        switch (this.kind) {
            case 0: {
                ActivityMain activity = this.activity;
                // Any result code other than -1 leaves the list untouched.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    // A missing intent or a missing extra gives -1, and a -1 in either value skips
                    // the whole update.
                    int action = data == null ? -1 : data.getIntExtra("action", -1);
                    Intent idData = result.getData();
                    int id = idData == null ? -1 : idData.getIntExtra("id", -1);
                    if (action != -1 && id != -1) {
                        Iterator<CounterItem> iterator = activity.getAllItems().iterator();
                        int index = 0;
                        // The loop does not stop at the first hit, so with duplicate ids position
                        // ends at the last match; for list ids 4, 7, 9 and id 7, position becomes
                        // 1.
                        while (iterator.hasNext()) {
                            CounterItem current = iterator.next();
                            if (current.id == id) {
                                position = index;
                            }
                            index++;
                        }
                        // 1000: added, 1001: edited, 1002: deleted
                        switch (action) {
                            case 1000: {
                                Ref.ObjectRef<CounterItem> loaded = new Ref.ObjectRef<>();
                                // Runs an ItemQuery with the filter "id=" plus the id (for id 7,
                                // "id=7") against app.db; the row found is handed back through
                                // loaded.
                                new AppDatabase(activity, "app.db", null).execute(new ItemQuery("id=" + id, loaded));
                                // loaded.element is read right after execute; null is treated as no row
                                // and leaves the list and the adapter as they are.
                                CounterItem item = loaded.element;
                                if (item == null) {
                                    return;
                                }
                                // The new item is appended at the end, which is why the insert
                                // notice below uses size() - 1.
                                activity.getAllItems().add(item);
                                break;
                            }
                            case 1001: {
                                Ref.ObjectRef<CounterItem> loaded = new Ref.ObjectRef<>();
                                new AppDatabase(activity, "app.db", null).execute(new ItemQuery("id=" + id, loaded));
                                CounterItem item = loaded.element;
                                if (item == null) {
                                    // With no row for 1001 the list keeps its old entry, and the
                                    // change notice below still runs for position.
                                    break;
                                }
                                // Replaces the entry in place, so the row keeps its position for
                                // notifyItemRangeChanged.
                                activity.getAllItems().set(position, item);
                                break;
                            }
                            case 1002:
                                // Removes by int index, not by object.
                                activity.getAllItems().remove(position);
                                break;
                            default:
                                break;
                        }
                        // The list is changed before these notices so the adapter sees the new
                        // contents when it rebinds.
                        switch (action) {
                            case 1000:
                                // Example: appending to a list of 3 items makes the size 4, so the
                                // new row is reported at index 3.
                                activity.getAdapter().notifyItemInserted(activity.getAllItems().size() - 1);
                                break;
                            case 1001:
                                activity.getAdapter().notifyItemRangeChanged(position, 1);
                                break;
                            case 1002:
                                activity.getAdapter().notifyItemRemoved(position);
                                break;
                            default:
                                break;
                        }
                        ((TextView) activity.findViewById(R.id.main_empty)).setVisibility(!activity.getAllItems().isEmpty() ? View.GONE : View.VISIBLE);
                    }
                }
                return;
            }
            default: {
                ActivityMain activity = this.activity;
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // Runs on any OK result from the other launched screens: a fresh layout
                    // manager, the current category reshown and the adapter reattached to the
                    // recycler.
                    activity.applyLayoutManager();
                    activity.showCategory(activity.getCurrentCategory());
                    ((RecyclerView) activity.findViewById(R.id.main_recycler)).setAdapter(activity.getAdapter());
                }
                return;
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (this.kind) {
            case 2: {
                ActivityMain activity = this.activity;
                // Returning true marks the click as handled; unknown ids return false so the event
                // can go on to other handlers.
                switch (menuItem.getItemId()) {
                    // Expands the search field (setIconified(false)), shows the card that holds
                    // it, pads the list down and scrolls to the top.
                    case R.id.app_bar_search: {
                        ((SearchView) activity.findViewById(R.id.main_search_view)).setIconified(false);
                        ((CardView) activity.findViewById(R.id.main_search_card)).setVisibility(View.VISIBLE);
                        View view = (RecyclerView) activity.findViewById(R.id.main_recycler);
                        // Push the list below the search card (72dp)
                        int top = (int) ((float) 72 * Resources.getSystem().getDisplayMetrics().densityDpi / 160);
                        // With densityDpi 480 the top padding is 72 * 480 / 160 = 216 px; start,
                        // end and bottom padding stay as they were.
                        view.setPaddingRelative(view.getPaddingStart(), top, view.getPaddingEnd(),
                                view.getPaddingBottom());
                        ((RecyclerView) activity.findViewById(R.id.main_recycler)).scrollToPosition(0);
                        break;
                    }
                    case R.id.app_bar_settings: {
                        // The options menu is anchored at the settings item's own view inside the
                        // bottom app bar.
                        View view = ((BottomAppBar) activity.findViewById(R.id.main_app_bar))
                                .findViewById(R.id.app_bar_settings);
                        activity.showOptionsMenu(view);
                        break;
                    }
                    default:
                        return false;
                }
                return true;
            }
            default: {
                ActivityMain activity = this.activity;
                int itemId = menuItem.getItemId();
                // Edit categories starts its screen with no result; settings goes through
                // getSettingsLauncher, so its result comes back to a result callback.
                if (itemId != R.id.menu_edit_categories) {
                    if (itemId != R.id.menu_settings) {
                        return false;
                    }
                    activity.getSettingsLauncher().launch(new Intent(activity, ActivitySettings.class), null);
                } else {
                    activity.startActivity(new Intent(activity, ActivityCategoryEdit.class));
                }
                return true;
            }
        }
    }

    /**
     * Closing the search view resets the search UI: card hidden, query cleared, every item shown.
     */
    @Override
    public boolean onClose() {
        ActivityMain.resetSearchUi(this.activity);
        // Returning false lets SearchView run its default close behaviour, clearing the text and
        // collapsing, after the reset.
        return false;
    }

    /**
     * The kind is stored as given; callers pick it to choose the role this instance plays.
     */
    public ActivityMainCallbacks(ActivityMain activityMain, int kind) {
        this.kind = kind;
        this.activity = activityMain;
    }
}
