/*
 * Single shared dialog-button listener that does nothing, so its button only closes the dialog.
 */
package app.counter.ui;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override public final void onClick(DialogInterface dialog, int which) {}
}
