/*
 * Copies a toggle's state onto the edited item's autoIncrement flag on every change; nothing is
 * saved here.
 */
package app.counter.ui;

import android.widget.CompoundButton;

public final class ItemFlagListener implements CompoundButton.OnCheckedChangeListener {
    public final ItemEditFragment fragment;
    public ItemFlagListener(ItemEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void onCheckedChanged(CompoundButton button, boolean checked) {
        fragment.getItem().autoIncrement = checked;
    }
}
