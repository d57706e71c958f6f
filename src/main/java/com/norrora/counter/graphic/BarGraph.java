/*
 * Draws a bar chart of timestamped values over a chosen time range, with a date axis along the
 * bottom and a value axis at the left. refreshBars sorts dataPoints (x in epoch seconds) into
 * evenly spaced displayedBars, averages each slot, fills gaps, works out both axis bounds and the
 * label count, then starts one animator per bar. onMeasure places both axes inside a margin of
 * three text heights and lays the bars out again; layoutBounds turns each bar's rawValue into a
 * rectangle. onDraw reads the touch state kept in GraphView to highlight the touched bar and print
 * its date and value.
 */
package com.norrora.counter.graphic;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.graph.BarGraphUpdateListener;
import com.norrora.counter.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public final class BarGraph extends GraphView {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Source samples, x in epoch seconds; ALL mode takes the first entry as the range start, and
     * the last entry before the window gives the carry-over value, so list order matters.
     */
    public final ArrayList<Bar> dataPoints;
    /**
     * One bar per time slot, rebuilt by refreshBars; the bar width and the touch mapping both
     * depend on its size.
     */
    public final ArrayList<Bar> displayedBars;
    public final BarAxisX axisX;
    public final BarAxisY axisY;
    /**
     * RGB inverse of the graph color, used to fill the touched bar.
     */
    public int complementColor;

    public BarGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.dataPoints = new ArrayList<>();
        this.displayedBars = new ArrayList<>();
        this.axisX = new BarAxisX();
        this.axisY = new BarAxisY();

        Paint paint = this.getAxisPaint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1.0F);
        paint.setColor(this.getContext().getColor(R.color.text_subtitle));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        Paint textPaint = this.getTextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(30.0F);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(this.getContext().getColor(R.color.text_title));
        // The height of a single digit, measured here, later sets the axis margins in onMeasure
        // and the label offsets in onDraw.
        Rect rect = new Rect();
        this.getTextPaint().getTextBounds("1", 0, 1, rect);
        this.setTextHeight(rect.height());

        paint = this.getRectPaint();
        paint.setAntiAlias(true);
        // Initial fill until setColor replaces it.
        paint.setColor(-10053376);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Splits the x span into one more slot than there are bars; e.g. a 1000 px span with 25 bars
     * gives about 38.5 px, and layoutBounds draws each bar at half this width.
     */
    private final float getBarWidth() {
        return this.axisX.getSpan() / (float) (this.displayedBars.size() + 1);
    }

    private int touchedBarIndex() {
        float lastIndex = this.displayedBars.size() - 1;
        // Maps the touch onto bar indexes 0..n-1 over the span the bars are laid out on (less
        // one bar width), truncating; e.g. 500 px into a 1000 px axis with 25 bars selects bar
        // 12. Touches off the axis give an index outside the list and draw nothing.
        return (int) ((this.getTouchBar().touchX - this.axisX.startX) * lastIndex / (this.axisX.getSpan() - this.getBarWidth()));
    }

    @Override
    public void setColor(int color) {
        super.setColor(color);
        // XOR flips the RGB bits and keeps alpha, e.g. 0xFF2060A0 becomes 0xFFDF9F5F.
        this.complementColor = 0xffffff ^ color;
        this.getRectPaint().setColor(color);
    }

    /**
     * Rebuilds displayedBars from dataPoints for the current history mode and animates them up
     * from the axis minimum; call it again after changing the data or the mode.
     */
    public void refreshBars() {
        Calendar prevCal = Calendar.getInstance();
        prevCal.setTimeInMillis(System.currentTimeMillis());
        // unitCount is the last bar index, so unitCount + 1 bars are built; calendar ranges count
        // whole days, weeks or fortnights back from now, e.g. a 30-day previous month gives 30 and
        // so 31 daily bars.
        int unitCount;
        switch (this.getHistoryMode()) {
            case DAY: {
                unitCount = 24;
            } break;
            case WEEK: {
                unitCount = 7;
            } break;
            case MONTH_ONE: {
                prevCal.add(Calendar.MONTH, -1);
                unitCount = (int)((System.currentTimeMillis() - prevCal.getTimeInMillis()) / 1000L / 86400L);
            } break;
            case MONTH_THREE: {
                prevCal.add(Calendar.MONTH, -3);
                unitCount = (int)((System.currentTimeMillis() - prevCal.getTimeInMillis()) / 1000L / 86400L / 7L);
            } break;
            case MONTH_SIX: {
                prevCal.add(Calendar.MONTH, -6);
                unitCount = (int)((System.currentTimeMillis() - prevCal.getTimeInMillis()) / 1000L / 86400L / 7L);
            } break;
            case YEAR: {
                prevCal.add(Calendar.YEAR, -1);
                unitCount = (int)((System.currentTimeMillis() - prevCal.getTimeInMillis()) / 1000L / 86400L / 14L);
            } break;
            case ALL: {
                // Counts whole days from the first data point to now, so ALL needs at least one
                // point.
                unitCount = (int)((System.currentTimeMillis() / 1000L - (long) this.dataPoints.get(0).xValue) / 86400L);
            } break;
            default: {
                unitCount = 1;
            }
        }

        // Seconds per bar slot; WEEK, MONTH_ONE and ALL take the one-day default, matching the day
        // counts above.
        long barSeconds;
        switch (this.getHistoryMode()) {
            case DAY: {
                barSeconds = 3600L;
            } break;
            case MONTH_THREE:
            case MONTH_SIX:
                barSeconds = 86400L * 7;
                break;
            case YEAR:
                barSeconds = 86400L * 14;
                break;
            default:
                barSeconds = 86400L;
        }

        prevCal = Calendar.getInstance();
        prevCal.setTimeInMillis(System.currentTimeMillis());
        // Start at a whole hour, or at midnight for ranges longer than a day
        if (this.getHistoryMode() != TimeRange.DAY) {
            prevCal.set(Calendar.AM_PM, Calendar.AM);
            prevCal.set(Calendar.HOUR, 0);
        }
        prevCal.set(Calendar.MINUTE, 0);
        prevCal.set(Calendar.SECOND, 0);
        prevCal.set(Calendar.MILLISECOND, 0);
        switch (this.getHistoryMode()) {
            case DAY: {
                prevCal.add(Calendar.HOUR, -24);
            } break;
            case WEEK: {
                prevCal.add(Calendar.DAY_OF_YEAR, -7);
            } break;
            case MONTH_ONE: {
                prevCal.add(Calendar.MONTH, -1);
            } break;
            case MONTH_THREE: {
                prevCal.add(Calendar.MONTH, -3);
            } break;
            case MONTH_SIX: {
                prevCal.add(Calendar.MONTH, -6);
            } break;
            case YEAR: {
                prevCal.add(Calendar.YEAR, -1);
            } break;
            case ALL: {
                // Overrides the truncation above, so ALL starts exactly at the first point's
                // timestamp.
                Bar firstPoint = this.dataPoints.get(0);
                prevCal.setTimeInMillis((long) firstPoint.xValue * 1000L);
            } break;
        }

        // Bars are placed every barSeconds from this start, with yValue -1 marking a slot that has
        // no data yet; e.g. DAY gives 25 hourly bars.
        long startTimeSeconds = prevCal.getTimeInMillis() / 1000L;
        this.displayedBars.clear();
        if (0 <= unitCount) {
            int i = 0;
            while (true) {
                this.displayedBars.add(new Bar((float) ((long) i * barSeconds + startTimeSeconds), -1.0F));
                if (i == unitCount) {
                    break;
                }
                ++i;
            }
        }

        // Sentinels so the first bar sets both bounds.
        this.axisX.minTimestamp = Integer.MAX_VALUE;
        this.axisX.maxTimestamp = Integer.MIN_VALUE;
        String pattern;
        switch (this.getHistoryMode()) {
            case DAY:
                pattern = "dd/MM HH:mm";
                break;
            default:
                pattern = "dd/MM";
        }

        this.axisX.dateFormat.applyPattern(pattern);
        this.axisY.minValue = Integer.MAX_VALUE;
        this.axisY.maxValue = Integer.MIN_VALUE;
        Iterator<Bar> dataIterator = this.dataPoints.iterator();

        // Value of the last point before the window, in list order; -1 means there is none.
        float lastValidYValue = -1.0F;

        while (dataIterator.hasNext()) {
            Bar point = dataIterator.next();
            if (point.xValue >= (float) startTimeSeconds) {
                // Each point goes to the bar whose slot holds it, counted from the start time.
                // With DAY (barSeconds 3600), a point 5400 s after the start goes to bar 1; points past
                // the last slot are dropped.
                int index = (int) ((point.xValue - (float) startTimeSeconds) / (float) barSeconds);
                if (index >= 0 && index <= unitCount) {
                    // The first sample in a slot replaces the -1 marker with 0 before summing.
                    if (0.0F > this.displayedBars.get(index).yValue) {
                        this.displayedBars.get(index).yValue = 0.0F;
                    }

                    this.displayedBars.get(index).yValue += point.yValue;
                    this.displayedBars.get(index).sampleCount += 1;
                }
            } else {
                lastValidYValue = point.yValue;
            }
        }

        // An empty first bar carries forward the latest value from before the window; its
        // sampleCount stays 0, so it is not divided below.
        if (this.displayedBars.get(0).yValue == -1.0F && lastValidYValue >= 0.0F) {
            this.displayedBars.get(0).yValue = lastValidYValue;
        }

        // Starts at 0, so empty bars before any data show 0.
        float previousValue = 0.0F;

        for (Bar bar : this.displayedBars) {
            int sampleCount = bar.sampleCount;
            if (sampleCount > 0) {
                // Sum over count; e.g. samples 3, 5 and 7 give 5.
                bar.yValue /= (float) sampleCount;
            }

            // Empty bars repeat the previous value
            float yValue = bar.yValue;
            if (yValue < 0.0F) {
                bar.yValue = previousValue;
            } else {
                previousValue = yValue;
            }

            float xValue = bar.xValue;
            if (xValue < this.axisX.minTimestamp) {
                this.axisX.minTimestamp = (int) Math.floor(xValue);
            }
            if (xValue > this.axisX.maxTimestamp) {
                this.axisX.maxTimestamp = (int) Math.ceil(xValue);
            }
            float barValue = bar.yValue;
            if (barValue < this.axisY.minValue) {
                this.axisY.minValue = (int) Math.floor(barValue);
            }
            if (barValue > this.axisY.maxValue) {
                this.axisY.maxValue = (int) Math.ceil(barValue);
            }
            // Reset so the next refresh counts from zero.
            bar.sampleCount = 0;
        }

        // layoutBounds draws a value equal to the minimum with zero height, so lowering a positive
        // minimum by one gives the smallest bar visible height; e.g. values all 5 give the range
        // 4..5.
        if (this.axisY.minValue > 0) {
            this.axisY.minValue = this.axisY.minValue - 1;
        }

        // Largest label step (1..4) whose next count divides the value range evenly
        int divisorCount = 1;
        int labelStep = -1;

        while (true) {
            int nextDivisor = divisorCount + 1;
            // The divisor check runs before the exit test, so 5 is tried too. E.g. range 8: 2 and
            // 4 divide it, labelStep ends at 3 and the axis shows min, min+2, min+4, min+6 and
            // max; a range of 7 gives 0, so only min and max are shown.
            if ((this.axisY.maxValue - this.axisY.minValue) % nextDivisor == 0) {
                labelStep = divisorCount;
            }

            if (nextDivisor > 4) {
                // -1 means no divisor matched.
                this.axisY.labelCount = labelStep == -1 ? 0 : labelStep;

                // Every bar starts at the axis minimum, that is zero height, before its animation
                // runs.
                for (Bar bar : this.displayedBars) {
                    bar.rawValue = (float) this.axisY.minValue;
                }

                int index = 0;

                for (Bar bar : this.displayedBars) {
                    // Lays the bar out at that starting rawValue.
                    bar.layoutBounds();
                    float targetValue = bar.yValue;
                    ValueAnimator animator = ValueAnimator.ofFloat((float) this.axisY.minValue, targetValue);
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                    animator.setDuration(1000L);
                    // Staggers the starts across 300 ms; e.g. 25 bars give 12 ms steps, so bar 10
                    // waits 120 ms. The integer division makes every delay 0 once there are more
                    // than 300 bars.
                    long startDelay = 300L / (long) this.displayedBars.size() * (long) index;
                    animator.setStartDelay(startDelay);
                    // The listener gets this graph and the bar's index; the animated value runs
                    // from the axis minimum to the bar's averaged value.
                    animator.addUpdateListener(new BarGraphUpdateListener(this, index));
                    animator.start();
                    ++index;
                }
                // Leaves refreshBars from inside the label loop.
                return;
            }

            divisorCount = nextDivisor;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A margin of three text heights on every side leaves room for the labels.
        float margin = this.getTextHeight() * 3.0F;
        BarAxisX axisX = this.axisX;
        axisX.startX = margin;
        axisX.endX = this.getViewWidth() - margin;
        axisX.baselineY = this.getViewHeight() - margin;
        BarAxisY axisY = this.axisY;
        // startY is the larger screen y, where the axis minimum sits; endY is the upper edge,
        // where the maximum sits.
        axisY.startY = this.getViewHeight() - margin;
        axisY.endY = margin;
        axisY.lineX = margin;

        // The axis geometry changed, so each bar's rectangle is computed again.
        for (Bar bar : this.displayedBars) {
            bar.layoutBounds();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        BarAxisX axisX = this.axisX;
        float baselineY = axisX.baselineY;
        // Date axis along the bottom margin.
        canvas.drawLine(axisX.startX, baselineY, axisX.endX, baselineY, this.getAxisPaint());
        Calendar calendar = Calendar.getInstance();
        boolean pressed = this.getTouchBar().pressed;
        if (pressed) {
            int index = this.touchedBarIndex();
            if (index >= 0 && index < this.displayedBars.size()) {
                Bar bar = this.displayedBars.get(index);
                // Set on each frame the touch lasts; the bar loop below clears it after drawing.
                bar.highlighted = true;
                calendar.setTimeInMillis((long) bar.xValue * 1000L);
                String label = axisX.dateFormat.format(calendar.getTime());
                Rect rect = new Rect();
                this.getTextPaint().getTextBounds(label, 0, label.length(), rect);
                int width = rect.width();
                float centerX = bar.centerX;
                float halfWidth = width / 2;
                float startX = axisX.startX;
                // Keep the label inside the x axis
                float shift;
                // E.g. centerX 40, halfWidth 50 and startX 60 give a shift of 70, so the label
                // spans 60..160.
                if (centerX - halfWidth < startX) {
                    shift = startX - centerX + halfWidth;
                } else {
                    float endX = axisX.endX;
                    shift = centerX + halfWidth > endX ? endX - centerX - halfWidth : 0.0F;
                }
                // The date label sits 1.5 text heights below the baseline.
                canvas.drawText(label, centerX + shift, this.getTextHeight() * 1.5F + axisX.baselineY, this.getTextPaint());
            }
        } else {
            // Without a touch, the first and last slot dates are drawn flush with the axis ends.
            calendar.setTimeInMillis(axisX.minTimestamp * 1000L);
            this.getTextPaint().setTextAlign(Paint.Align.LEFT);
            String startLabel = axisX.dateFormat.format(calendar.getTime());
            canvas.drawText(startLabel, axisX.startX, this.getTextHeight() * 1.5F + axisX.baselineY, this.getTextPaint());
            calendar.setTimeInMillis(axisX.maxTimestamp * 1000L);
            this.getTextPaint().setTextAlign(Paint.Align.RIGHT);
            String endLabel = axisX.dateFormat.format(calendar.getTime());
            canvas.drawText(endLabel, axisX.endX, this.getTextHeight() * 1.5F + axisX.baselineY, this.getTextPaint());
            // CENTER is restored because the touched date label and the value above the bar are
            // drawn centred.
            this.getTextPaint().setTextAlign(Paint.Align.CENTER);
        }

        BarAxisY axisY = this.axisY;
        float lineX = axisY.lineX;
        canvas.drawLine(lineX, axisY.startY, lineX, axisY.endY, this.getAxisPaint());
        this.getTextPaint().setTextAlign(Paint.Align.RIGHT);
        // labelCount intermediate labels plus the minimum and the maximum.
        int labelTotal = axisY.labelCount + 2;
        for (int i = 0; i < labelTotal; i++) {
            int minValue = axisY.minValue;
            float position = i;
            // Splits the range into labelCount + 1 equal steps; e.g. min 4, max 12 and labelCount
            // 3 give 4, 6, 8, 10 and 12.
            float value = position / (axisY.labelCount + 1.0F) * (axisY.maxValue - minValue) + minValue;
            // Math.round would return 0 for NaN, so NaN is rejected here instead.
            if (Float.isNaN(value)) {
                throw new IllegalArgumentException("Cannot round NaN value.");
            }
            String text = String.valueOf(Math.round(value));
            float startY = axisY.startY;
            float fraction = position / (axisY.labelCount + 1.0F);
            // Moves from startY (bottom) toward endY (top) by the same fraction.
            float labelY = (axisY.endY - startY) * fraction + startY;
            // Right-aligned 10 px left of the axis line.
            canvas.drawText(text, axisY.lineX - 10, labelY, this.getTextPaint());
        }
        this.getTextPaint().setTextAlign(Paint.Align.CENTER);

        for (Bar bar : this.displayedBars) {
            if (bar.highlighted) {
                // The highlighted bar is filled in the complement, then the paint goes back to the
                // graph color and the flag clears, so the highlight ends when the touch does.
                this.getRectPaint().setColor(this.complementColor);
                canvas.drawRect(bar.bounds, this.getRectPaint());
                this.getRectPaint().setColor(this.getGraphColor());
                bar.highlighted = false;
                continue;
            }
            canvas.drawRect(bar.bounds, this.getRectPaint());
        }

        if (this.getTouchBar().pressed) {
            int index = this.touchedBarIndex();
            if (index >= 0 && index < this.displayedBars.size()) {
                Paint textPaint = this.getTextPaint();
                // The paint is shared, so the value label is drawn at 1.5 times the text size and
                // the size is divided back afterwards.
                textPaint.setTextSize(textPaint.getTextSize() * 1.5F);
                Bar bar = this.displayedBars.get(index);
                // Shows rawValue, the value the bar's height is drawn from, rounded.
                float rawValue = bar.rawValue;
                if (Float.isNaN(rawValue)) {
                    throw new IllegalArgumentException("Cannot round NaN value.");
                }
                // Drawn 5 px above the bar top.
                canvas.drawText(String.valueOf(Math.round(rawValue)), bar.centerX, bar.barTop - 5.0F, this.getTextPaint());
                Paint largeTextPaint = this.getTextPaint();
                largeTextPaint.setTextSize(largeTextPaint.getTextSize() / 1.5F);
            }
        }

    }

    public final class BarAxisX extends AxisX {
        public BarAxisX() {
            super();
        }
    }

    public final class BarAxisY extends AxisY {
        public BarAxisY() {
            super();
        }
    }

    /**
     * Bar slot: xValue is its start time in epoch seconds, yValue the averaged value (-1 while
     * empty), and rawValue the value its height is laid out from.
     */
    public final class Bar extends DataPoint {
        /**
         * Set by onDraw for the touched bar and cleared once that bar is drawn.
         */
        public boolean highlighted;
        public final RectF bounds = new RectF();

        public void layoutBounds() {
            BarAxisX axisX = BarGraph.this.axisX;
            float startX = axisX.startX;
            float xValue = this.xValue;
            int minTimestamp = axisX.minTimestamp;
            // 0 for the first bar and 1 for the last.
            float fraction = (xValue - minTimestamp) / (axisX.maxTimestamp - minTimestamp);
            // The second term is the spacing between bars, which is zero
            float left = (axisX.getSpan() - BarGraph.this.getBarWidth()) * fraction + ((1 + xValue - minTimestamp) * 0.0F + startX);
            // Centres a half-width bar in its slot by starting a quarter width in; e.g. barWidth
            // 40 and left 100 give 110..130.
            this.bounds.left = BarGraph.this.getBarWidth() / 4 + left;
            this.bounds.right = BarGraph.this.getBarWidth() / 2.0F + this.bounds.left;
            BarAxisY axisY = BarGraph.this.axisY;
            float startY = axisY.startY;
            float height = startY - axisY.endY;
            float value = this.rawValue;
            int minValue = axisY.minValue;
            // Example: startY 900, endY 90, min 4, max 12 and value 8 put the top at 900 - 4 *
            // 810 / 8 = 495.
            this.bounds.top = startY - (value - minValue) * height / (axisY.maxValue - minValue);
            this.bounds.bottom = startY;

            // Saved for the value label that onDraw draws over the touched bar.
            this.centerX = this.bounds.width() / 2.0F + this.bounds.left;
            this.barTop = this.bounds.top;
        }

        /**
         * refreshBars passes yValue -1 to mark an empty slot.
         */
        public Bar(float xValue, float yValue) {
            super(xValue, yValue);
        }
    }

}
