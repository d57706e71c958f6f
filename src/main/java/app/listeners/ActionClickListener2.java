/*
 * Adapts a Kotlin no-argument function to a view click listener: each click invokes onClick
 * exactly once, and both branches of the kind switch do the same thing.
 */
package app.listeners;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class ActionClickListener2 implements View.OnClickListener {
    public final int kind;
    public final Function0 onClick;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                this.onClick.invoke();
                return;
            }
            default: {
                this.onClick.invoke();
                return;
            }
        }
    }

    public ActionClickListener2(Function0 onClick, int kind) {
        this.kind = kind;
        this.onClick = onClick;
    }
}
