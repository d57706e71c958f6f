/*
 * Moves one bar's top edge while its value animates, mapping the value linearly from
 * minValue..maxValue onto startY..endY. For example, min 0, max 100, startY 500 and endY 100 put a
 * value of 50 at top 300.
 */
package app.graph

import android.animation.ValueAnimator
import com.norrora.counter.graphic.BarGraph

class BarGraphUpdateListener(@JvmField val graph: BarGraph, @JvmField val barIndex: Int) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        val currentBar = graph.displayedBars[barIndex]
        currentBar.rawValue = animator.animatedValue as Float
        val bounds = currentBar.bounds
        val axisY = graph.axisY
        val height = axisY.startY - axisY.endY
        val top = axisY.startY - (currentBar.rawValue - axisY.minValue) * height / (axisY.maxValue - axisY.minValue)
        bounds.top = top
        currentBar.barTop = top
        graph.invalidate()
    }
}
