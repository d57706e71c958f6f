/*
 * Applies a category chosen in ItemEditFragment to a counter item: the category's id goes into
 * item.category and its label into the given view, which must be a TextView.
 */
package app.counter.ui

import android.view.View
import android.widget.TextView
import app.counter.data.CounterItem
import app.counter.data.IconChoice

class ValueListener(val owner: ItemEditFragment, val item: CounterItem, val view: View) :
    ItemEditFragment.ValueHolder.ValueObserver {
    override fun onCategoryChosen(category: IconChoice) {
        item.category = category.id
        (view as TextView).text = category.label
    }
}
