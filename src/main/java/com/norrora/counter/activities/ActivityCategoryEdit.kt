/*
 * Lists categories with their item counts, offers sorting from the options menu, and opens a
 * dialog to create, rename, re-icon or delete a category. onCreate loads the categories sorted by
 * date, stores each one's item count in its position field, and binds the list to a RecyclerView
 * through CategoryAdapter. showCategoryDialog reloads the category list for duplicate-name checks.
 * It then wires a spinner, a name watcher and the save and delete listeners around one IconChoice,
 * which it edits in place.
 */
package com.norrora.counter.activities

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.counter.data.CounterItem
import app.counter.data.IconChoice
import app.data.AppDatabase
import app.data.CategoryListQuery
import app.data.ItemListQuery
import app.listeners.ActionClickListener
import app.listeners.CancelListener
import app.listeners.CategoryDeleteClickListener
import app.listeners.CategorySaveListener
import app.listeners.CommandClickListener
import app.listeners.ItemComparator
import app.listeners.SortComparator
import app.listeners.ThemedActivity
import com.norrora.counter.R
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * Activity for managing categories
 */
class ActivityCategoryEdit : ThemedActivity() {

	/**
	 * Flipped each time item-count sorting is chosen and cleared by alphabetical sorting.
	 */
	var sortByItemCount = false
	/**
	 * Categories shown by the adapter. The list is filled once in onCreate and reordered in place
	 * by the sort menu.
	 */
	@JvmField val categories = arrayListOf<IconChoice>()
	/**
	 * The adapter that will create views in the recycler, containing the categories as items to scroll
	 */
	val adapter by lazy { CategoryAdapter() }
	/**
	 * Starts true. It is flipped by each alphabetical sort and cleared by an item-count sort.
	 */
	var sortAlphabetical = true

	/**
	 * Edit a category
	 * @param category if specified, edit this category, otherwise create a new one
	 */
	@SuppressLint("SetTextI18n")
	fun showCategoryDialog(category: IconChoice?) {

		// A null category means create mode: the dialog starts from a placeholder with id -1, and
		// the buttons read create and cancel instead of modify and delete.
		val creating = category == null
		// A fresh list, separate from the field, used only to check the typed name against
		// existing labels.
		val categories = arrayListOf<IconChoice>()
		AppDatabase(this, "app.db", null).execute(CategoryListQuery(categories))
		categories.sortWith(ItemComparator.dateOrder)

		val localCategory = category ?: IconChoice(-1, -1, getString(R.string.category_new))
		val builder = AlertDialog.Builder(this)
		val dialogLayout = View.inflate(this, R.layout.popup_category_quick_create, null)
		val dialogContent = dialogLayout.findViewById<EditText>(R.id.popup_edit)
		val warning = dialogLayout.findViewById<TextView>(R.id.popup_warning)
		val iconView = dialogLayout.findViewById<ImageView>(R.id.popup_icon)
		val spinner = dialogLayout.findViewById<Spinner>(R.id.popup_spinner)

		val title = localCategory.label
		val confirmString = getString(if (creating) R.string.create else R.string.modify)
		val cancelString = getString(if (creating) R.string.cancel else R.string.delete)

		dialogContent.setText(localCategory.label)
		iconView.setImageDrawable(localCategory.loadIcon(this))
		iconView.imageTintList = ColorStateList.valueOf(getColor(R.color.icon_tint))

		//Set up the category icons spinner
		val adapter = ArrayAdapter.createFromResource(this, R.array.category_icons, android.R.layout.simple_spinner_item)
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
		spinner.adapter = adapter
		// The icon index doubles as the spinner position, and the spinner listener writes the
		// chosen position back into iconIndex.
		spinner.setSelection(localCategory.iconIndex)

		spinner.onItemSelectedListener = CategorySpinnerListener(localCategory, iconView, this)

		dialogContent.requestFocus()
		val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
		builder.setView(dialogLayout)
			.setTitle(title)
			.setPositiveButton(confirmString, CategorySaveListener(localCategory, dialogContent, creating, this, this, imm))
			.setNegativeButton(cancelString, CategoryDeleteClickListener(creating, this, localCategory, imm))
			.setOnCancelListener(CancelListener(imm))

		// Dialog buttons exist only after show, so the positive button is fetched afterwards.
		val dialog = builder.show()

		val okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)

		// In create mode saving stays off until the watcher sees a valid name. When editing, it
		// starts enabled.
		if (creating) {
			okButton.isEnabled = false
		}

		// Added after setText, so the prefilled label is never checked until the user types.
		dialogContent.addTextChangedListener(CategoryNameWatcher(categories, okButton, warning, localCategory))
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_category_edit)

		// Loaded into a temporary list and sorted by date first, so the field receives the
		// categories already in display order.
		categories.apply {
			val loaded = arrayListOf<IconChoice>()
			AppDatabase(this@ActivityCategoryEdit, "app.db", null).execute(CategoryListQuery(loaded))
			loaded.sortWith(ItemComparator.dateOrder)
			addAll(loaded)
		}

		for (category in categories) {
			val categoryID = category.id
			val items = arrayListOf<CounterItem>()
			// A category with id -1 gets a null filter instead of a category condition.
			AppDatabase(this, "app.db", null).execute(ItemListQuery(if (categoryID == -1) {
				null
			} else {
				"category=$categoryID"
			}, items))
			// position is reused to hold the item count, which the adapter displays.
			category.position = items.size
		}

		findViewById<RecyclerView>(R.id.category_recycler).apply {
			adapter = this@ActivityCategoryEdit.adapter
			itemAnimator = DefaultItemAnimator()
			layoutAnimation = AnimationUtils.loadLayoutAnimation(this@ActivityCategoryEdit, R.anim.recycler_animation)
			layoutManager = LinearLayoutManager(this@ActivityCategoryEdit, LinearLayoutManager.VERTICAL, false)
		}

		findViewById<FloatingActionButton>(R.id.category_fab).setOnClickListener(CommandClickListener(this))

		if (categories.isEmpty()) {
			findViewById<TextView>(R.id.category_empty_text).visibility = View.VISIBLE
		}
	}

	@SuppressLint("NotifyDataSetChanged")
	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		// Each sort choice reorders categories with SortComparator mode 0 or 1, flips its own flag
		// and clears the other one. Other menu items go to the superclass.
		when (item.itemId) {
			R.id.menu_category_sort_alphabetical -> {
				categories.sortWith(
					SortComparator(this, 0)
				)
				sortAlphabetical = !sortAlphabetical
				sortByItemCount = false
			}

			R.id.menu_category_sort_item_count -> {
				categories.sortWith(
					SortComparator(this, 1)
				)
				sortByItemCount = !sortByItemCount
				sortAlphabetical = false
			}

			else -> return super.onOptionsItemSelected(item)
		}

		// The whole list is rebound, since a sort can move every row.
		adapter.notifyDataSetChanged()
		return true
	}

	override fun onCreateOptionsMenu(menu: Menu?): Boolean {
		menuInflater.inflate(R.menu.menu_category_edit, menu)
		return super.onCreateOptionsMenu(menu)
	}

	private class CategoryNameWatcher(val categories: ArrayList<IconChoice>, val okButton: Button, val warning: TextView, val category: IconChoice) : TextWatcher {

		override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

		override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

		/**
		 * The comparison ignores case and skips the category being edited, so keeping its current
		 * name still allows saving.
		 */
		override fun afterTextChanged(s: Editable?) {
			val name = s.toString()
			var isExisting = false

			for (category in categories) {
				if (name.lowercase() == category.label.lowercase() && category.id != this.category.id) {
					isExisting = true
				}
			}

			// Saving needs a non-empty, unique name shorter than 64 characters; for example, 63
			// characters pass and 64 fail.
			okButton.isEnabled = !isExisting && name != "" && name.length < 64

			// The warning appears only for duplicates. Empty or overlong names just disable
			// saving.
			if (isExisting) {
				warning.visibility = View.VISIBLE
			} else {
				warning.visibility = View.INVISIBLE
			}
		}
	}

	private class CategorySpinnerListener(val category: IconChoice, val icon: ImageView, val activity: ActivityCategoryEdit) :
		AdapterView.OnItemSelectedListener {

		/**
		 * Writes straight to the edited IconChoice, so the new icon stays on that object even if
		 * the dialog is then cancelled.
		 */
		override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
			category.iconIndex = position
			icon.setImageDrawable(category.loadIcon(activity))
		}

		override fun onNothingSelected(parent: AdapterView<*>?) = Unit
	}

	inner class CategoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

		override fun getItemCount(): Int = categories.size

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
			val view = layoutInflater.inflate(R.layout.item_category, parent, false)
			return CategoryViewHolder(view)
		}

		@SuppressLint("SetTextI18n")
		override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
			val viewHolder = holder as CategoryViewHolder
			val category = categories[position]
			viewHolder.titleView.text = category.label
			// A count of 0 shows the empty string. Any other count uses the item plural resource
			// formatted with that count.
			viewHolder.countView.text = if (category.position == 0) {
				getString(R.string.empty)
			} else {
				resources.getQuantityString(R.plurals.item, category.position, category.position)
			}
			viewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(category.iconResId(), 0, 0, 0)
			// A new listener is set on each bind, so a recycled row opens the category now at its
			// position.
			viewHolder.layout.setOnClickListener(ActionClickListener(this@ActivityCategoryEdit, category))
		}

		/**
		 * Looks the row views up once per inflated layout, so binding only sets their contents.
		 */
		inner class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {

			val layout = view.findViewById<ConstraintLayout>(R.id.category_layout)
			val titleView = view.findViewById<TextView>(R.id.category_title)
			val countView = view.findViewById<TextView>(R.id.category_item_count)
		}
	}
}
