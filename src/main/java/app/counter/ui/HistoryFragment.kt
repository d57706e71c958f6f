/*
 * Lists the recorded value events of one counter item, newest first, with each event's date, its
 * value and the change from the event recorded just before it. bindItem queries the app database
 * for the item's events into a fresh EventLog and stores it in history. It then refreshes
 * HistoryAdapter, which reads history directly on every count and bind. Until the first bindItem,
 * history is null and the list is empty. The fast-scroll list shows only a handle tinted with the
 * app color, with no section text.
 */
package app.counter.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.counter.data.CounterItem
import app.counter.data.EventLog
import app.counter.data.HistoryQuery
import app.data.AppDatabase
import com.norrora.counter.R
import com.l4digital.fastscroll.FastScrollRecyclerView
import com.l4digital.fastscroll.FastScroller
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt

class HistoryFragment(host: BaseItemFragment.FragmentHost) : BaseItemFragment(host) {
    var history : EventLog?=null
    /**
     * Created once on first use, so the instance attached in onCreateView is the same one that
     * bindItem later notifies.
     */
    val adapter by lazy{HistoryAdapter()}
    /**
     * Shared by every row; formats a date as day/month/year with 24-hour time in the device
     * locale.
     */
    val dateFormat = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())

    override fun getPageType(): Int = 4

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val view    = inflater.inflate(R.layout.fragment_stat_history,container,false)

        view.findViewById<FastScrollRecyclerView>(R.id.stat_recycler).apply {
            adapter     = this@HistoryFragment.adapter
            itemAnimator= DefaultItemAnimator()
            layoutManager= LinearLayoutManager(context)
            layoutAnimation = AnimationUtils.loadLayoutAnimation(context, R.anim.recycler_animation)
            addItemDecoration(DividerItemDecoration(context, (layoutManager as LinearLayoutManager).orientation))
            setBubbleVisible(false)
            setTrackVisible(false)
            setHideScrollbar(true)
            setHandleColor(context.getColor(R.color.appColor))
            setBubbleColor(context.getColor(R.color.appColor))
        }
        return view
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun bindItem(context: Context, item: CounterItem) {
        this.item    = item
        val itemId   = item.id
        var events   = EventLog()
        // Filters on the item's id, so id 7 gives item_id=7. The descending modification order
        // puts the newest event at position 0.
        val selection= "item_id=" + itemId
        val order    = "modification " + "DESC"
        val helper   = AppDatabase(context, "app.db", null)
        helper.execute(HistoryQuery(selection, order, null, events))
        // Replaces the previous item's log before notifying, so rows redraw from this item's
        // events.
        history = events
        adapter.notifyDataSetChanged()
    }

    inner class HistoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), FastScroller.SectionIndexer {
        /**
         * Zero while history or its event list is null, which keeps an unbound page empty.
         */
        override fun getItemCount(): Int = history?.events?.size?:0
        /**
         * Returns empty text for every position; the bubble that would show it is hidden in
         * onCreateView.
         */
        override fun getSectionText(position: Int): CharSequence = ""
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Null when history or its events are null.
            val event    = history?.events?.get(position)
            // the entry below is the previous event; the oldest one has none
            val previous = if(position<(history?.events?.size?:1)-1) history?.events?.get(position+1) else null
            with(holder as HistoryViewHolder){
                if (event!=null) {
                    if(previous!=null) {
                        val context = changeView.context
                        // Change from the older event below. For example, 12 after 9 gives 3,
                        // shown in green as +3, and 9 after 12 gives -3 in red. A zero change is
                        // red with no sign. A change of 0.3 is green with a plus sign yet rounds
                        // to +0.
                        val diff=event.value-previous.value
                        val color= if(diff>0f) R.color.material_green else R.color.material_red
                        changeView.setTextColor(context.getColor(color))
                        val sign=if (diff>0) "+" else ""
                        changeView.text= "$sign${diff.roundToInt()}"
                    } else {
                        // Cleared explicitly because a recycled holder may still show another
                        // row's change.
                        changeView.text = ""
                    }
                    // event.date is read as milliseconds since the epoch, as Date(Long) expects.
                    dateView.text = dateFormat.format(Date(event.date))
                    valueView.text= event.value.roundToInt().toString()
                }else{
                    // All three fields are blanked so a recycled row shows nothing stale.
                    dateView.text = ""
                    valueView.text= ""
                    changeView.text=""
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Inflates with the fragment's own inflater rather than one taken from the parent's
            // context.
            val inflater = this@HistoryFragment.layoutInflater
            return HistoryViewHolder(inflater.inflate(R.layout.item_history,parent,false))
        }

        inner class HistoryViewHolder(view: View) : RecyclerView.ViewHolder(view){
            /**
             * Views are looked up once per holder and reused across binds.
             */
            val dateView   = itemView.findViewById<TextView>(R.id.history_date)
            val valueView  = itemView.findViewById<TextView>(R.id.history_value)
            val changeView = itemView.findViewById<TextView>(R.id.history_change)
        }
    }
}
