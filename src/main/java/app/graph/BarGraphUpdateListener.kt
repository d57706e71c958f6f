package app.graph

import android.animation.ValueAnimator
import com.norrora.counter.graphic.BarGraph

class BarGraphUpdateListener(@JvmField val graph: BarGraph, @JvmField val barIndex: Int) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(p0: ValueAnimator) {
        val currentBar = graph.displayedBars[barIndex]
        currentBar.rawValue = p0.animatedValue as Float
        val currentBar2 = graph.displayedBars[barIndex]
        val bounds = currentBar2.bounds
        val axisY = graph.axisY
        val height = axisY.topY - axisY.bottomY
        // Maps the animated value onto the axis in pixels. Example: top 100, bottom 0, min 0, max
        // 10, value 5 gives 100 - 5 * 100 / 10 = 50.
        val top = axisY.topY - (currentBar2.rawValue - axisY.minValue) * height / (axisY.maxValue - axisY.minValue)
        bounds.top = top
        currentBar2.barTop = top
        // Redraw on every animation frame so the bar follows the animator.
        graph.invalidate()
    }
}
