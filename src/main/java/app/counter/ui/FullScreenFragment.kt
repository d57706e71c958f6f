/*
 * Shows one counter item full screen: its value in large text between increment and decrement
 * buttons tinted with the item's color. onCreateView must run before bindItem, because bindItem
 * writes to the lateinit views that onCreateView looks up. bindItem stores the item that
 * updateValue later saves. Each button gets a ValueStepListener built from this fragment and the
 * inflater's context. updateValue persists the item, redraws the value and asks SimpleWidget to
 * refresh widgets for the item's id.
 */
package app.counter.ui

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.counter.data.CounterItem
import app.data.ColorUtils
import app.data.DataStore
import com.norrora.counter.R
import com.norrora.counter.widgets.SimpleWidget
import com.google.android.material.button.MaterialButton
import java.text.DecimalFormat
import java.text.NumberFormat
import kotlin.math.roundToInt

class FullScreenFragment(host: BaseItemFragment.FragmentHost) : BaseItemFragment(host) {
    lateinit var valueView : TextView
    lateinit var incrementButton : MaterialButton
    lateinit var decrementButton : MaterialButton

    /**
     * Returns the fixed page type 1; the history and notes pages in this package report 4 and 3.
     */
    override fun getPageType(): Int = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view    = inflater.inflate(R.layout.fragment_full_screen,container,false)
        val context = inflater.context

        valueView = view.findViewById(R.id.full_screen_value)
        incrementButton = view.findViewById(R.id.full_screen_increment)
        decrementButton = view.findViewById(R.id.full_screen_decrement)
        incrementButton.setOnClickListener(ValueStepListener(context,this))
        decrementButton.setOnClickListener(ValueStepListener(this,context))

        return view
    }

    override fun bindItem(context: Context, item: CounterItem) {
        this.item    = item
        valueView.text = ColorUtils.formatValue(item.value,true)
        // Text color is chosen to contrast with the item's color, and the ripple is a darker shade
        // of it, so both buttons keep readable labels and a visible press effect on any item
        // color.
        var textColor = ColorUtils.contrastTextColor(item.color)
        var rippleColor = ColorUtils.darkenColor(item.color)
        incrementButton.setBackgroundColor(item.color)
        decrementButton.setBackgroundColor(item.color)
        incrementButton.rippleColor = ColorStateList.valueOf(rippleColor)
        decrementButton.rippleColor = ColorStateList.valueOf(rippleColor)
        incrementButton.setTextColor(textColor)
        decrementButton.setTextColor(textColor)
    }

    fun updateValue(context: Context){
        // Saves before redrawing, so the shown value matches what DataStore was given; item must
        // already have been set by bindItem.
        DataStore.`saveItem$default`(DataStore.INSTANCE, context, item, true, 0L, 12)
        var value = item.value
        val numFormat = NumberFormat.getInstance() as DecimalFormat
        numFormat.applyPattern("#,###,###,###")
        // Rounds to the nearest Int and groups digits with the locale's separator, so 1234567.6
        // becomes 1,234,568 under an English locale. Values beyond the Int range clamp to its
        // limits, and NaN makes roundToInt throw.
        var formatted = numFormat.format(value.roundToInt())
        valueView.text = formatted
        // Runs last, so widgets for this item id are notified only after the new value has been
        // saved.
        SimpleWidget.notifyWidgetUpdate(context, item.id)
    }
}
