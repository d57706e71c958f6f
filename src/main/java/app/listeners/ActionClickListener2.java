package app.listeners;

import android.view.View;

public final class ActionClickListener2 implements View.OnClickListener {
    public final int kind;
    public final r2.a_2 onClick;

    @Override
    public final void onClick(View view) {
        // Both kinds run the same callback; kind has no effect on behaviour.
        switch (this.kind) {
            case 0: {
                r2.a_2 onClick = this.onClick;
                onClick.a();
                return;
            }
            default: {
                r2.a_2 onClick = this.onClick;
                onClick.a();
                return;
            }
        }
    }

    public ActionClickListener2(r2.a_2 onClick, int i) {
        this.kind = i;
        this.onClick = onClick;
    }
}
