/*
 * Stand-in for the FastScroll library (com.l4digital.fastscroll), which no package registry serves.
 * Written from this app's callers; it holds only what they use.
 */
package com.l4digital.fastscroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that draws a scroll handle on its right edge, with an optional track behind it
 * and an optional bubble showing the section text of the first shown row.
 */
public class FastScrollRecyclerView extends RecyclerView {
	private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean bubbleVisible = true;
	private boolean trackVisible = true;
	private boolean hideScrollbar = true;

	public FastScrollRecyclerView(@NonNull Context context) {
		this(context, null);
	}

	public FastScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FastScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		handlePaint.setColor(Color.GRAY);
		trackPaint.setColor(0x1F000000);
		bubblePaint.setColor(Color.GRAY);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(dp(16));
	}

	public void setBubbleVisible(boolean visible) {
		bubbleVisible = visible;
		invalidate();
	}

	public void setTrackVisible(boolean visible) {
		trackVisible = visible;
		invalidate();
	}

	/**
	 * With true, the handle shows only while the list is scrolling.
	 */
	public void setHideScrollbar(boolean hide) {
		hideScrollbar = hide;
		invalidate();
	}

	public void setHandleColor(int color) {
		handlePaint.setColor(color);
		invalidate();
	}

	public void setBubbleColor(int color) {
		bubblePaint.setColor(color);
		invalidate();
	}

	@Override
	public void onScrollStateChanged(int state) {
		super.onScrollStateChanged(state);
		// Redraws once scrolling stops, so a hidden scrollbar goes away.
		invalidate();
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		int range = computeVerticalScrollRange();
		int extent = computeVerticalScrollExtent();
		if (range <= extent || (hideScrollbar && getScrollState() == SCROLL_STATE_IDLE)) {
			return;
		}
		float right = getWidth();
		float left = right - dp(6);
		float height = getHeight();
		if (trackVisible) {
			canvas.drawRect(left, 0, right, height, trackPaint);
		}
		// The handle is as tall as the shown share of the list, at least 48dp.
		float handleHeight = Math.max(height * extent / range, dp(48));
		float top = (height - handleHeight) * computeVerticalScrollOffset() / (range - extent);
		canvas.drawRoundRect(left, top, right, top + handleHeight, dp(3), dp(3), handlePaint);

		if (bubbleVisible && getAdapter() instanceof FastScroller.SectionIndexer && getChildCount() > 0) {
			View first = getChildAt(0);
			int position = getChildAdapterPosition(first);
			if (position == NO_POSITION) {
				return;
			}
			CharSequence text = ((FastScroller.SectionIndexer) getAdapter()).getSectionText(position);
			if (text == null || text.length() == 0) {
				return;
			}
			float radius = dp(24);
			float centerX = left - dp(8) - radius;
			float centerY = Math.max(radius, Math.min(top + handleHeight / 2, height - radius));
			canvas.drawCircle(centerX, centerY, radius, bubblePaint);
			canvas.drawText(text.toString(), centerX, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
		}
	}

	private float dp(float value) {
		return value * getResources().getDisplayMetrics().density;
	}
}
