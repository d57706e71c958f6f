/*
 * Drives the app's main screen, which shows the counter items of one category, or of all
 * categories, in a RecyclerView laid out as a grid or a list. showCategory loads the items into
 * allItems, sorts them and refreshes MainAdapter, which binds cards straight from that list. The
 * search box changes each item's visible flag and resetSearchUi clears it again, so both share
 * allItems with the adapter. The chosen category is kept in currentCategory, saved in onStop,
 * restored in onCreate and checked again in onResume. CategoryBottomSheet lists the categories in
 * a bottom sheet and passes the one picked to a listener when it is dismissed.
 */
package com.norrora.counter.activities

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.SearchView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norrora.counter.R
import com.norrora.counter.receivers.ItemUpdaterAlarm
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.floatingactionbutton.FloatingActionButton

import app.data.AppDatabase
import app.data.CategoryListQuery
import app.data.CategoryQuery
import app.data.ColorUtils
import app.data.DataStore
import app.data.DefaultDataSeeder
import app.data.Preferences
import app.data.SchemaCreator

import app.counter.data.CounterItem
import app.counter.data.IconChoice

import app.listeners.ActionClickListener
import app.listeners.ActionClickListener2
import app.listeners.ActivityMainCallbacks
import app.listeners.CounterButtonListener
import app.listeners.ItemComparator
import app.listeners.MainClickListener
import app.listeners.MainFocusListener
import app.listeners.MainLongPressListener
import app.listeners.SortComparator
import app.listeners.ThemedActivity

import kotlin.jvm.internal.Ref.ObjectRef

class ActivityMain : ThemedActivity() {
    val prefs: Preferences
            by lazy { Preferences(this) }

    /**
     * Backing list for the adapter, the search filter and the sort comparators, so every change to
     * it must be followed by a notify call on adapter.
     */
    val allItems = ArrayList<CounterItem>()
    val adapter by lazy { MainAdapter() }

    /**
     * 0 selects the grid layout and card layout, 1 selects the vertical list layout; set from
     * preferences in applyLayoutManager and read when view holders are created and bound.
     */
    var layoutMode = 0
    /**
     * Id of the category on screen, with -1 standing for all categories; only showCategory assigns
     * it.
     */
    var currentCategory = -1

    /**
     * Adapter position of a card being dragged, -1 while none is; the long-press listener reads it.
     */
    @JvmField var dragPosition = -1

    val settingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ActivityMainCallbacks(this, 1)
    )

    val editLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ActivityMainCallbacks(this, 0)
    )

    private val touchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
        // Neither drag nor swipe is enabled
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            return 0
        }

        override fun onMove(
            recyclerView: RecyclerView,
            from: RecyclerView.ViewHolder,
            to: RecyclerView.ViewHolder,
        ): Boolean {
            val fromIdx = from.adapterPosition
            val toIdx = to.adapterPosition
            allItems.add(toIdx, allItems.removeAt(fromIdx))
            adapter.notifyItemMoved(fromIdx, toIdx)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            val position = viewHolder.adapterPosition
            allItems.removeAt(position)
            adapter.notifyItemRemoved(position)
        }
    })

    /**
     * Builds the tablet side bar: categories are loaded and sorted by date, an "all categories"
     * entry is put in front, and one row is inflated for each entry with a click action that shows
     * that category and updates which title is bold.
     */
    override fun onTabletLayout() {
        val categories = ArrayList<IconChoice>()
        AppDatabase(this, "app.db", null).execute(CategoryListQuery(categories))
        categories.sortWith(ItemComparator.dateOrder)
        val all = getString(R.string.main_all_categories)
        categories.add(0, IconChoice(all))
        categories.forEach { category ->
            findViewById<LinearLayout>(R.id.main_land_categories).apply {
                val item = View.inflate(this@ActivityMain, R.layout.item_category, null)
                val titleView = item.findViewById<TextView>(R.id.category_title)
                titleView.setCompoundDrawablesWithIntrinsicBounds(category.iconResId(), 0, 0, 0)
                item.findViewById<TextView>(R.id.category_item_count).visibility = View.GONE
                item.setOnClickListener(ActionClickListener2({
                    showCategory(category.id)
                    val title = category.label
                    // Only the selected category's title is shown bold
                    for (child in this@ActivityMain.findViewById<LinearLayout>(R.id.main_land_categories).children) {
                        val view = child.findViewById<TextView>(R.id.category_title)
                        // Rows are matched by their label text, so two categories with the same
                        // label are bolded together.
                        when (view.text) {
                            title -> {
                                view.setTypeface(view.typeface, Typeface.BOLD)
                            }
                            else -> {
                                // A plain typeface is built first because passing NORMAL together
                                // with an already bold typeface would leave the text bold.
                                view.setTypeface(Typeface.create(view.typeface, Typeface.NORMAL), Typeface.NORMAL)
                            }
                        }
                    }
                }, 0))
                titleView.text = category.label
                addView(item)
            }
        }
        findViewById<ImageView>(R.id.main_land_settings).setOnClickListener(MainClickListener(this, 2))
        findViewById<ImageView>(R.id.main_land_search).setOnClickListener(MainClickListener(this, 3))
    }

    fun showOptionsMenu(view: View) {
        val popup = PopupMenu(this, view)
        popup.menuInflater.inflate(R.menu.menu_main_options, popup.menu)
        popup.show()
        popup.setOnMenuItemClickListener(ActivityMainCallbacks(this, 4))
    }

    /**
     * Reloads allItems for a category and refreshes the screen; an id with no stored category
     * falls back to -1, which loads all categories' items and shows the "all categories" title.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun showCategory(categoryId: Int) {
        val category = DataStore.loadCategory(this, categoryId)
        val catId = if (category != null) categoryId else -1

        allItems.clear()
        allItems.addAll(DataStore.loadItemsByCategory(this, catId))

        if (isPhoneLayout()) {
            findViewById<TextView>(R.id.main_bar_title).text = if (catId == -1) getString(R.string.main_all_categories)
                                                               else category?.label
            // Title colour follows the weighted brightness 0.299 R + 0.587 G + 0.114 B of the app
            // colour; white scores 255 and gets black text with alpha 0xDE, black scores 0 and
            // gets white text with alpha 0xDE.
            val color = getColor(R.color.appColor)
            // Dark text on light colours, light text on dark ones
            findViewById<TextView>(R.id.main_bar_title).setTextColor(
                if ((color and 0xff) * 0.114f + ((color shr 8 and 0xff) * 0.587f + (color shr 16 and 0xff) * 0.299f) > 128.0f)
                    0xDE000000.toInt()
                else
                    0xDEFFFFFF.toInt()
            )
        }

        val categories = DataStore.loadCategories(this)
        // Sorted with the full category list, which SortComparator receives before any items are
        // compared.
        allItems.sortWith(SortComparator(categories))
        adapter.notifyDataSetChanged()
        findViewById<TextView>(R.id.main_empty).isVisible = allItems.isEmpty()
        // Set last, after the list, title and empty view already reflect the same category.
        currentCategory = catId
    }

    /**
     * Reads the layout preference and installs the matching layout manager; in grid mode each
     * item's precision value is used as the number of spans its card takes.
     */
    fun applyLayoutManager() {
        layoutMode = prefs.get("main_grid_layout", 0)
        when (layoutMode) {
            0 -> {
                // With the default span preference of 2 a phone grid has 4 spans and a tablet grid
                // has 8.
                var spanCount = prefs.get("main_grid_span", 2) * 2
                if (!isPhoneLayout()) spanCount *= 2
                findViewById<RecyclerView>(R.id.main_recycler).apply {
                    layoutManager = GridLayoutManager(this@ActivityMain, spanCount).apply {
                        spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                            override fun getSpanSize(position: Int): Int {
                                // Indexes allItems by adapter position, so the span of a card is
                                // read from the same list the adapter binds from.
                                return allItems[position].precision
                            }
                        }
                    }
                }
            }
            1 -> findViewById<RecyclerView>(R.id.main_recycler).apply {
                layoutManager = LinearLayoutManager(this@ActivityMain, RecyclerView.VERTICAL, false)
            }
        }
    }

    /**
     * Back closes things one at a time: first the soft keyboard if it is shown, then the search
     * card if it is visible, and only then the default back action.
     */
    override fun onBackPressed() {
        val rootLayout = findViewById<ConstraintLayout>(R.id.main_root_layout)
        val insets = ViewCompat.getRootWindowInsets(rootLayout)
        val imeVisible = insets?.isVisible(WindowInsetsCompat.Type.ime()) ?: false
        when {
            imeVisible -> {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm?.hideSoftInputFromWindow(findViewById<ConstraintLayout>(R.id.main_root_layout).windowToken, 0)
            }
            findViewById<CardView>(R.id.main_search_card).isVisible ->
                findViewById<CardView>(R.id.main_search_card).isVisible = false
            else -> super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // On first run the database is created through SchemaCreator by opening it writable once
        // and closing it, and only after that is the default data seeded through a second
        // connection.
        if (!getDatabasePath("app.db").exists()) {
            val db = AppDatabase(this, "app.db", SchemaCreator())
            db.writableDatabase
            db.close()
            AppDatabase(this, "app.db", null).execute(DefaultDataSeeder(this))
        }
        val lastCategory = prefs.get("main_last_category", -1)

        ItemUpdaterAlarm.schedule(this)
        findViewById<RecyclerView>(R.id.main_recycler).apply {
            // The adapter and item touch helper are attached before applyLayoutManager, which
            // replaces only the layout manager.
            adapter = this@ActivityMain.adapter
            itemAnimator = DefaultItemAnimator()
            touchHelper.attachToRecyclerView(this)
            layoutAnimation = AnimationUtils.loadLayoutAnimation(this@ActivityMain, R.anim.recycler_animation)
        }

        applyLayoutManager()

        findViewById<SearchView>(R.id.main_search_view).apply {
            setIconifiedByDefault(false)
            setOnQueryTextFocusChangeListener(MainFocusListener(this@ActivityMain))
            setOnCloseListener(ActivityMainCallbacks(this@ActivityMain, 3))
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    return true
                }

                // Each keystroke marks items whose title contains the text, ignoring case, as
                // visible, re-sorts the whole list by name and redraws it.
                override fun onQueryTextChange(newText: String): Boolean {
                    allItems.forEach { item ->
                        item.visible = item.title.contains(newText, true)
                    }
                    allItems.sortWith(ItemComparator.nameOrder)
                    adapter.notifyDataSetChanged()
                    return true
                }
            })
        }

        // Loaded after the search listeners are set and before the floating button and bar colours
        // are set up.
        showCategory(lastCategory)

        findViewById<FloatingActionButton>(R.id.main_fab).apply {
            imageTintList = ColorStateList.valueOf(ColorUtils.contrastTextColor(getColor(R.color.appColor)))
            setOnClickListener(MainClickListener(this@ActivityMain, 1))
        }

        // On tablets the status bar gets a darkened app colour; on every layout the status and
        // navigation bar icons are made dark or light to match the status bar colour.
        if (!isPhoneLayout()) window.statusBarColor = ColorUtils.darkenColor(getColor(R.color.appColor))
        val lightBars = ColorUtils.isLightColor(window.statusBarColor)
        WindowInsetsControllerCompat(window, findViewById<ConstraintLayout>(R.id.stat_root_view)).apply {
            isAppearanceLightStatusBars = lightBars
            isAppearanceLightNavigationBars = lightBars
        }
    }

    /**
     * Looks up currentCategory again each time the screen returns; when the query finds no such
     * category, the all-categories view is loaded instead.
     */
    override fun onResume() {
        super.onResume()
        val categoryId = currentCategory
        val found = ObjectRef<IconChoice>()
        AppDatabase(this, "app.db", null).execute(CategoryQuery("id=$categoryId", found, categoryId))
        // The shown category may have been deleted meanwhile
        if (found.element == null) {
            showCategory(-1)
        }
    }

    /**
     * Wires the bottom app bar's menu and navigation clicks and tints its icons black or white
     * with the same brightness rule showCategory uses for the title.
     */
    override fun onPhoneLayout() {
        findViewById<BottomAppBar>(R.id.main_app_bar).apply {
            setOnMenuItemClickListener(ActivityMainCallbacks(this@ActivityMain, 2))
            setNavigationOnClickListener(MainClickListener(this@ActivityMain, 0))
        }

        val color = getColor(R.color.appColor)
        val tint = if ((color and 0xff) * 0.114f + ((color shr 8 and 0xff) * 0.587f + (color shr 16 and 0xff) * 0.299f) > 128.0f)
            0xDE000000.toInt()
        else
            0xDEFFFFFF.toInt()
        findViewById<BottomAppBar>(R.id.main_app_bar).navigationIcon?.setTint(tint)

        // MenuItem icon tinting exists only from API 26, so older devices keep the default menu
        // icon colours.
        findViewById<BottomAppBar>(R.id.main_app_bar).menu.children.forEach { item ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                item.iconTintList = ColorStateList.valueOf(tint)
        }
    }

    inner class MainAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val card: CardView = itemView.findViewById(R.id.item_card)
            val title: TextView = itemView.findViewById(R.id.item_title)
            val value: TextView = itemView.findViewById(R.id.item_value)
            val increment: TextView = itemView.findViewById(R.id.item_increment)
            val decrement: TextView = itemView.findViewById(R.id.item_decrement)
            val separator: ImageView = itemView.findViewById(R.id.item_separator)
        }

        /**
         * Counts only items whose visible flag is set by the search filter.
         */
        override fun getItemCount() = allItems.filter { it.visible }.size

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            val holder = viewHolder as ItemViewHolder
            val item = allItems[position]
            val textColor = ColorUtils.contrastTextColor(item.color)
            // Auto-incrementing items hide their plus and minus buttons: in the grid they stay
            // INVISIBLE and keep their space, in the list they are GONE and give their space up.
            val buttonVisibility = if (item.autoIncrement && layoutMode == 0) View.INVISIBLE
                                   else if (item.autoIncrement && layoutMode == 1) View.GONE
                                   else View.VISIBLE
            holder.apply {
                title.text = item.title
                value.text = ColorUtils.formatValue(item.value, false)
                card.setCardBackgroundColor(item.color)
                card.setOnClickListener(ActionClickListener(this@ActivityMain, item))
                card.setOnLongClickListener(MainLongPressListener(this@ActivityMain))
                increment.visibility = buttonVisibility
                increment.setOnClickListener(CounterButtonListener(this@ActivityMain, item, holder))
                decrement.visibility = buttonVisibility
                // The two buttons build CounterButtonListener with the activity and item arguments
                // in swapped order, which picks a different constructor for each.
                decrement.setOnClickListener(CounterButtonListener(item, this@ActivityMain, holder))
                separator.visibility = buttonVisibility
                arrayOf<TextView>(title, value, increment, decrement).forEach {
                    it.setTextColor(textColor)
                }
                // Masking with 0x7fffffff clears the top alpha bit, so opaque black 0xFF000000
                // becomes 0x7F000000 and the separator is drawn fainter than the text.
                separator.imageTintList = ColorStateList.valueOf(textColor and 0x7fffffff)
            }
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // The card layout is fixed when a holder is created, so it follows layoutMode at that
            // moment.
            val layoutRes = when (layoutMode) {
                0 -> R.layout.item_fragment_card
                else -> R.layout.item_fragment_card_linear
            }
            val view = layoutInflater.inflate(layoutRes, viewGroup, false)
            return ItemViewHolder(view)
        }

    }

    override fun onStop() {
        super.onStop()
        // Read back as main_last_category in onCreate, after the first-run seeding.
        Preferences(this).edit {
            it.put("main_last_category", currentCategory)
        }
    }

    companion object {
        /**
         * Closes search: hides the search card, clears the query without submitting, marks every
         * item visible again, redraws the list and sets the list's top padding back to 8dp.
         */
        @SuppressLint("NotifyDataSetChanged")
        @JvmStatic
        fun resetSearchUi(activity: ActivityMain) {
            activity.findViewById<CardView>(R.id.main_search_card).isVisible = false
            activity.findViewById<SearchView>(R.id.main_search_view).setQuery("", false)
            activity.allItems.forEach { item ->
                item.visible = true
            }
            activity.adapter.notifyDataSetChanged()
            val recycler = activity.findViewById<RecyclerView>(R.id.main_recycler)
            // 8dp converted to pixels
            val paddingTop = (8f * Resources.getSystem().displayMetrics.densityDpi / 160).toInt()
            recycler.setPaddingRelative(
                recycler.paddingStart,
                paddingTop,
                recycler.paddingEnd,
                recycler.paddingBottom
            )
        }
    }

    /**
     * Bottom sheet that lists an "all categories" row followed by the stored categories sorted by
     * date; a tap records the choice in selected and dismisses the sheet.
     */
    class CategoryBottomSheet : BottomSheetDialogFragment() {
        fun interface CategoryChooser {
            fun onCategoryChosen(category: IconChoice)
        }

        /**
         * Receives the chosen category from onDismiss; with no listener set, a choice is dropped.
         */
        var categoryListener: CategoryChooser? = null

        /**
         * Stays null until a row is tapped, which is how onDismiss tells a pick apart from a plain
         * dismissal.
         */
        var selected: IconChoice? = null

        private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(view: View, newState: Int) {
                // Dragging the sheet fully hidden runs dismiss(), the same as after a pick.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss()
                }
            }
            override fun onSlide(view: View, slideOffset: Float) {
            }
        }

        /**
         * Builds the sheet's content by hand on the dialog, then finds the BottomSheetBehavior
         * through the parent's CoordinatorLayout layout params so the hide callback can be
         * registered.
         */
        @SuppressLint("RestrictedApi")
        override fun setupDialog(dialog: Dialog, style: Int) {
            super.setupDialog(dialog, style)
            val context = requireContext()
            val contentView = View.inflate(context, R.layout.layout_bottom_sheet, null)
            dialog.setContentView(contentView)

            dialog.window?.apply {
                // Clears the background of the sheet container so that only the inflated layout's
                // own background shows.
                findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundResource(android.R.color.transparent)
            }

            val parent = contentView.parent as View
            val behavior = parent.layoutParams.let { params ->
                (params as CoordinatorLayout.LayoutParams).behavior
            }

            val categoryList = contentView.findViewById<View>(R.id.sheet_layout) as LinearLayout

            val allLabel = getString(R.string.main_all_categories)
            val chooseAll = IconChoice(allLabel)
            val itemView = View.inflate(context, R.layout.item_category, null)
            val titleView = itemView.findViewById<TextView>(R.id.category_title)
            titleView.setCompoundDrawablesWithIntrinsicBounds(chooseAll.iconResId(), 0, 0, 0)
            itemView.findViewById<TextView>(R.id.category_item_count).visibility = View.GONE
            itemView.setOnClickListener(ActionClickListener2({
                // The "all categories" row reports an IconChoice with id -1, the same value
                // showCategory uses for all items.
                selected = IconChoice(-1, -1, "")
                dismiss()
            }, 0))
            titleView.text = chooseAll.label
            categoryList.addView(itemView)

            val categories = ArrayList<IconChoice>()
            AppDatabase(context, "app.db", null).execute(CategoryListQuery(categories))
            categories.sortWith(ItemComparator.dateOrder)

            categories.forEach { category ->
                val item = View.inflate(context, R.layout.item_category, null)
                val view = item.findViewById<TextView>(R.id.category_title)
                view.setCompoundDrawablesWithIntrinsicBounds(category.iconResId(), 0, 0, 0)
                item.findViewById<TextView>(R.id.category_item_count).visibility = View.GONE
                item.setOnClickListener(ActionClickListener2({
                    selected = category
                    dismiss()
                }, 0))
                view.text = category.label
                categoryList.addView(item)
            }

            // The callback is added only if the parent really carries a BottomSheetBehavior;
            // otherwise dragging the sheet hidden triggers nothing here.
            if (behavior is BottomSheetBehavior<*>) {
                behavior.addBottomSheetCallback(bottomSheetCallback)
            }
        }

        /**
         * Forwards the choice only when a row was tapped; a sheet closed without a pick does not
         * call the listener.
         */
        override fun onDismiss(dialog: DialogInterface) {
            super.onDismiss(dialog)
            selected?.let { category ->
                categoryListener?.onCategoryChosen(category)
            }
        }
    }

}
