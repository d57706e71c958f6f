/*
 * Colour and number helpers for the widget. They darken a colour in HSV, pick black or white text
 * by luminance, and round a float for display.
 */
package app.data

import android.graphics.Color
import java.text.DecimalFormat
import java.text.NumberFormat
import kotlin.math.roundToInt

object ColorUtils {
  fun darkenColor(color: Int, alpha: Int = 255): Int {
    val hsv = FloatArray(3)
    Color.colorToHSV(color, hsv)
    // Lower the brightness by 20%.
    hsv[2] *= 0.8F
    // Since + binds tighter than and, the mask is (alpha shl 24) + 0xFFFFFF. With alpha 255 it is
    // 0xFFFFFFFF, which leaves the colour opaque.
    return Color.HSVToColor(hsv) and (alpha shl 24) + 0xFFFFFF
  }

  fun formatValue(value: Float, withGroups: Boolean): String {
    return if (withGroups) {
      (NumberFormat.getInstance() as DecimalFormat).apply { applyPattern("#,###,###,###") }
        .format(value.roundToInt())
    } else {
      value.roundToInt().toString()
    }
  }

  fun contrastTextColor(backgroundColor: Int): Int {
    return if (isLightColor(backgroundColor)) 0xDE000000.toInt() else 0xDEFFFFFF.toInt()
  }

  fun isLightColor(color: Int): Boolean {
    val blue = color and 0xFF
    val green = color shr 8 and 0xFF
    val red = color shr 16 and 0xFF

    val luminance = 0.299F * red + 0.587F * green + 0.114F * blue
    return luminance > 128F
  }
}
