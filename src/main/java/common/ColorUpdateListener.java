package common;

import android.animation.ValueAnimator;
import android.view.View;

import com.norrora.counter.R;
import com.norrora.counter.activities.ActivityStat;

/**
 * Update listener of the colour animations in ActivityStat.applyTheme. Kind 0 paints the animated
 * colour on the toolbar and the bottom navigation, kind 1 paints the darker shade on the status bar.
 */
public final class ColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	public final ActivityStat activity;
	public final int kind;

	public ColorUpdateListener(ActivityStat activity, int kind) {
		this.activity = activity;
		this.kind = kind;
	}

	@Override public void onAnimationUpdate(ValueAnimator animator) {
		int color = (Integer) animator.getAnimatedValue();
		switch (kind) {
			case 0: {
				View toolbar = activity.findViewById(R.id.app_toolbar);
				View navigation = activity.findViewById(R.id.stat_navigation);
				toolbar.setBackgroundColor(color);
				navigation.setBackgroundColor(color);
				return;
			}
			default: {
				activity.getWindow().setStatusBarColor(color);
				return;
			}
		}
	}
}
