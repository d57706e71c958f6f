/*
 * Shows the notes attached to one counter item, newest first, with an add button and an
 * empty-state text. It also defines NoteSheet, a bottom sheet for writing a new note. bindItem
 * colors the add button from the item's color, reloads the item's notes from the app database into
 * the notes list that NoteAdapter reads, and toggles the empty text. Taps on the add button go to
 * a CommandClickListener for this fragment. Taps on a note row go to a DialogActionListener
 * holding that row's holder and note.
 */
package app.counter.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.counter.data.CounterItem
import app.counter.data.Note
import app.counter.data.NotesQuery
import app.data.AppDatabase
import com.norrora.counter.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.l4digital.fastscroll.FastScrollRecyclerView
import com.l4digital.fastscroll.FastScroller
import app.listeners.CommandClickListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class NoteStatFragment(host: BaseItemFragment.FragmentHost) : BaseItemFragment(host) {
    lateinit var notesList : FastScrollRecyclerView
    lateinit var emptyView : TextView
    lateinit var addButton : FloatingActionButton
    val  adapter    by lazy{NoteAdapter()}
    /**
     * Owned by the fragment and read directly by NoteAdapter; bindItem clears and refills it in
     * place, so the adapter's list is always the same object.
     */
    val  notes      =  ArrayList<Note>()
    val  dateFormat =  SimpleDateFormat("dd/MM/yyyy HH:mm",Locale.getDefault())
    /**
     * Resolved on first access, which has to happen while the fragment is attached to an activity,
     * since requireActivity throws IllegalStateException otherwise.
     */
    val  activityFragmentManager by lazy{requireActivity().supportFragmentManager}

    /**
     * Fixed page type 3, distinct from the full-screen and history pages' 1 and 4.
     */
    override fun getPageType(): Int = 3

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_stat_note,container,false)
        val context = inflater.context

        // Same list setup as the history page: a vertical layout with dividers, an entry animation
        // and only a fast-scroll handle, tinted with the app color, instead of a bubble and track.
        notesList = view.findViewById<FastScrollRecyclerView>(R.id.stat_recycler)
            .apply {
                adapter = this@NoteStatFragment.adapter
                itemAnimator = DefaultItemAnimator()
                layoutManager = LinearLayoutManager(inflater.context)
                layoutAnimation = AnimationUtils.loadLayoutAnimation(inflater.context, R.anim.recycler_animation)
                addItemDecoration(DividerItemDecoration(inflater.context, (layoutManager as LinearLayoutManager).orientation))
                setBubbleVisible(false)
                setTrackVisible(false)
                setHideScrollbar(true)
                setHandleColor(context.getColor(R.color.appColor))
                setBubbleColor(context.getColor(R.color.appColor))
            }

        addButton = view.findViewById<FloatingActionButton>(R.id.stat_fab).apply {
            setOnClickListener(CommandClickListener(this@NoteStatFragment))
        }

        emptyView = view.findViewById<TextView>(R.id.stat_empty)
        return view
    }

    override fun bindItem(context: Context, item: CounterItem) {
        this.item = item
        addButton.backgroundTintList = ColorStateList.valueOf(item.color)
        // perceived brightness picks a dark or a light icon tint
        val brightness: Float = (0.299f * Color.red(item.color)) +
                (0.587f * Color.green(item.color)) +
                (0.114f * Color.blue(item.color))
        // The weighted sum runs from 0 to 255. Pure yellow gives about 225.9, above 128, so the
        // tint is black; pure blue gives about 29.1, so it is white. Both literals have alpha 0xDE
        // and are Long because they exceed Int range; toInt keeps the low 32 bits, giving the ARGB
        // Int.
        val contrastColor = if (brightness > 128f) 0xDE000000 else 0xDEFFFFFF
        addButton.setImageTintList(ColorStateList.valueOf(contrastColor.toInt()))
        val hsvColor = FloatArray(3)
        Color.colorToHSV(item.color, hsvColor)
        // Scaling the HSV value by 0.8 darkens the color for the ripple, so a value of 1.0 becomes
        // 0.8 while hue and saturation stay the same.
        hsvColor[2] *= 0.8f // value component
        val colorStateList = ColorStateList.valueOf(Color.HSVToColor(hsvColor) and 0xFFFFFFFF.toInt())
        addButton.setRippleColor(colorStateList)
        // Results go into a fresh list first; notes is only cleared and refilled after execute
        // returns.
        val noteList = ArrayList<Note>()
        val helper = AppDatabase(context, "app.db", null)
        // Notes for this item come newest first, ordered by modification descending; they
        // replace the notes of any earlier bind.
        helper.execute(NotesQuery("item_id=" + item.id,"modification DESC",null,noteList))
        notes.clear()
        notes.addAll(noteList)
        adapter.notifyDataSetChanged()
        // Shown only when the item has no notes; otherwise it is removed from the layout.
        emptyView.visibility = if(notes.isEmpty()) View.VISIBLE else View.GONE
    }

    inner class NoteAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), FastScroller.SectionIndexer {

        override fun getItemCount(): Int = notes.size
        override fun getSectionText(position: Int): CharSequence = ""
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Notes are in query order, so position 0 is the most recently modified note.
            val note = notes[position]
            with(holder as NoteViewHolder){
                // Shows the note's modification time, read as epoch milliseconds.
                dateView.text = dateFormat.format(Date(note.modification))
                noteText.text = note.data
                // A new listener is set on each bind, so a recycled row acts on the note it
                // currently shows.
                container.setOnClickListener(DialogActionListener(this,note,this@NoteStatFragment))
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = this@NoteStatFragment.layoutInflater
            return NoteViewHolder(inflater.inflate(R.layout.item_note,parent,false))
        }

        inner class NoteViewHolder(view: View) : RecyclerView.ViewHolder(view){
            val container = itemView.findViewById<ConstraintLayout>(R.id.note_layout)
            @JvmField val dateView  = itemView.findViewById<TextView>(R.id.note_date)
            val noteText  = itemView.findViewById<TextView>(R.id.note_text)
        }
    }

    /**
     * The caller sets listener and item after construction; both stay null until then.
     */
    class NoteSheet : BottomSheetDialogFragment(){
        var listener: NoteCreatedListener?=null
        var item:CounterItem?=null

        /**
         * Callback type for the listener field; it receives a Note.
         */
        interface NoteCreatedListener{
            fun onNoteCreated(note:Note)
        }

        /**
         * Swiping the sheet down to the hidden state dismisses the dialog fragment; slide progress
         * is ignored.
         */
        val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss()
                }
            }
        }

        @SuppressLint("RestrictedApi", "SetTextI18n")
        override fun setupDialog(dialog: Dialog, style: Int) {
            super.setupDialog(dialog, style)
            val context    = requireContext()
            // Inflated with no parent; setContentView then places it inside the bottom sheet
            // container.
            val contentView= View.inflate(context, R.layout.layout_note_creation, null)
            dialog.setContentView(contentView)

            // Clears the sheet container's background so only the inflated layout's own background
            // shows.
            dialog.window?.findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundResource(android.R.color.transparent)
            // The content's parent is the sheet view inside a CoordinatorLayout, whose layout
            // params carry the sheet behavior; either cast throws if that structure differs.
            val params     = (contentView.parent as View).layoutParams as CoordinatorLayout.LayoutParams
            val behavior   = params.behavior
            val button     = contentView.findViewById<Button>(R.id.new_note_create)
            val input      = contentView.findViewById<EditText>(R.id.new_note_edit)
            val lengthView = contentView.findViewById<TextView>(R.id.new_note_length)
            val maxLength  = context.resources.getInteger(R.integer.item_note_max_length)
            // Starts at 0 of the maximum with the button disabled, matching the empty input.
            lengthView.text = "0/$maxLength"
            button.isEnabled = false

            input.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {

                }

                override fun beforeTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                    val inputLength = text?.length ?: 0
                    lengthView.text = "$inputLength/$maxLength"
                    // Enabled for 1 to maxLength characters inclusive. At 0, or above the maximum,
                    // it is disabled and the counter turns red. The counter keeps its layout color
                    // until the first edit.
                    button.isEnabled = inputLength > 0 && inputLength <= maxLength
                    val color = if(button.isEnabled) R.color.text_subtitle else R.color.material_red
                    lengthView.setTextColor(context.getColor(color))
                }
            })

            // The create action is built from this sheet, the input field and the context.
            button.setOnClickListener(DialogActionListener(this,input,context))

            // The dismiss callback is added only when the behavior is a BottomSheetBehavior; the
            // cast to its View type is unchecked.
            if (behavior is BottomSheetBehavior<*>) {
                (behavior as BottomSheetBehavior<View>).addBottomSheetCallback(bottomSheetCallback)
            }
        }
    }
}
