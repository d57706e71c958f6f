/*
 * Base view for the graph: it holds the paints, the measured size, the text height, the history
 * mode, the graph color and the touch state that subclasses read while drawing. onTouchEvent
 * records whether the view is pressed and where, then invalidates so onDraw can follow the finger.
 * onMeasure stores the width and height the axes are laid out from. The inner DataPoint, AxisX and
 * AxisY types carry the per-point values and axis bounds that subclasses fill in and read back.
 */
package com.norrora.counter.graphic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public abstract class GraphView extends View {
    /**
     * Set from the measure specs in onMeasure.
     */
    public float viewWidth;
    public float viewHeight;
    /**
     * Pixel height of a digit, set by the subclass and used for margins and label offsets.
     */
    public int textHeight;
    /**
     * WEEK until setHistoryMode changes it.
     */
    public TimeRange historyMode = TimeRange.WEEK;
    /**
     * Shared paints, set up by the subclass constructor.
     */
    public final Paint axisPaint = new Paint();
    public final Paint rectPaint = new Paint();
    public final Paint textPaint = new Paint();
    public final TouchBar touchBar = new TouchBar();
    public int graphColor = -26624;

    public GraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view ignores touches, so nothing is highlighted.
        if (!isEnabled()) {
            return false;
        }
        int action = event.getAction();
        // A down event starts a press, and the parent is told not to intercept, so the drag stays
        // with this view.
        if (action == MotionEvent.ACTION_DOWN) {
            this.touchBar.pressed = true;
            this.touchBar.touchX = event.getX();
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Up or cancel ends the press and lets the parent intercept again.
            this.touchBar.pressed = false;
            getParent().requestDisallowInterceptTouchEvent(false);
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Presses and moves update touchX, so the highlight follows the finger.
            this.touchBar.touchX = event.getX();
        } else {
            // Other actions, including multi-touch pointer actions whose codes carry index bits,
            // go to View without a redraw.
            return super.onTouchEvent(event);
        }
        // Handled actions redraw so onDraw shows the new touch state.
        invalidate();
        return true;
    }

    public final int getGraphColor() {
        return graphColor;
    }

    public final TimeRange getHistoryMode() {
        return historyMode;
    }

    public final Paint getAxisPaint() {
        return axisPaint;
    }

    public final Paint getRectPaint() {
        return rectPaint;
    }

    public final int getTextHeight() {
        return textHeight;
    }

    public final Paint getTextPaint() {
        return textPaint;
    }

    public final TouchBar getTouchBar() {
        return touchBar;
    }

    public final float getViewHeight() {
        return viewHeight;
    }

    public final float getViewWidth() {
        return viewWidth;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keep only the size bits of the measure specs
        viewHeight = heightMeasureSpec & View.MEASURED_SIZE_MASK;
        viewWidth = widthMeasureSpec & View.MEASURED_SIZE_MASK;
    }

    /**
     * Overridable; BarGraph also updates its fill and complement colors here.
     */
    public void setColor(int graphColor) {
        this.graphColor = graphColor;
    }

    /**
     * Only sets the field and does not reach a subclass override, so BarGraph's fill paint and
     * complement are left as they were.
     */
    public final void setGraphColor(int graphColor) {
        this.graphColor = graphColor;
    }

    /**
     * Only stores the mode; BarGraph reads it when refreshBars runs.
     */
    public final void setHistoryMode(TimeRange historyMode) {
        this.historyMode = historyMode;
    }

    public final void setTextHeight(int textHeight) {
        this.textHeight = textHeight;
    }

    public final void setViewHeight(float viewHeight) {
        this.viewHeight = viewHeight;
    }

    public final void setViewWidth(float viewWidth) {
        this.viewWidth = viewWidth;
    }

    public enum TimeRange {
        DAY,
        WEEK,
        MONTH_ONE,
        MONTH_THREE,
        MONTH_SIX,
        YEAR,
        ALL
    }


    /**
     * A sample's x and y plus its layout results; as an inner class, each point belongs to one
     * graph instance.
     */
    public abstract class DataPoint {

        /**
         * centerX and barTop are written by layout and used to place the value label.
         */
        public float centerX;
        public float barTop;
        public float rawValue;
        /**
         * Number of samples summed into yValue during a refresh.
         */
        public int sampleCount;
        public float xValue;
        public float yValue;

        public DataPoint(float xValue, float yValue) {
            this.xValue = xValue;
            this.yValue = yValue;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("Point(x=").append(this.xValue);
            builder.append(", y=").append(this.yValue).append(')');
            return builder.toString();
        }
    }


    public class AxisX {
        public float startX;
        public float endX;
        public float baselineY;
        /**
         * Timestamps in seconds, starting as sentinels so the first value compared replaces them.
         */
        public int minTimestamp;
        public int maxTimestamp;
        /**
         * The subclass switches the pattern for each range.
         */
        public final SimpleDateFormat dateFormat;
        public final ArrayList<String> labels;

        public AxisX() {
            this.minTimestamp = Integer.MAX_VALUE;
            this.maxTimestamp = Integer.MIN_VALUE;
            this.dateFormat = new SimpleDateFormat("dd/MM", Locale.getDefault());
            this.labels = new ArrayList<>();
        }

        public final float getSpan() {
            return this.endX - this.startX;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("AxisX(min=").append(this.minTimestamp);
            builder.append(", max=").append(this.maxTimestamp);
            builder.append(", labels=").append(this.labels.size());
            return builder.append(')').toString();
        }

    }


    public abstract class AxisY {
        public float lineX;
        public float startY;
        public float endY;
        public int minValue;
        public int maxValue;
        /**
         * Number of labels between the minimum and the maximum, 3 until a refresh sets it;
         * minValue starts at Java's default of 0.
         */
        public int labelCount;

        public AxisY() {
            this.maxValue = Integer.MIN_VALUE;
            this.labelCount = 3;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("AxisY(min=").append(this.minValue);
            builder.append(", max=").append(this.maxValue);
            builder.append(", step=").append(this.labelCount);
            return builder.append(')').toString();
        }

    }


    /**
     * Press state and last x, written by onTouchEvent and read while drawing.
     */
    public class TouchBar {
        public boolean pressed;
        public float touchX;
    }

}
