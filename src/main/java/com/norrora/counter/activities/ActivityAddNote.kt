/*
 * Note-entry screen for one counter item. It loads the item whose id arrived in the intent and
 * tints the save button and edit field with the item's color. Saving is enabled only while the
 * text length is between 1 and the configured maximum. Saving and the two close paths are handed
 * to listener classes, and opening the screen focuses the field and forces the keyboard up.
 */
package com.norrora.counter.activities

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.appcompat.app.AppCompatActivity
import app.counter.data.CounterItem
import app.data.AppDatabase
import app.data.ItemQuery
import app.listeners.ActionClickListener
import app.listeners.AddNoteClickListener
import com.norrora.counter.R
import kotlin.jvm.internal.Ref

class ActivityAddNote : AppCompatActivity() {

companion object {

	const val REQUEST_CODE = 0
}

	@SuppressLint("RestrictedApi")
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_quick_note)
		findViewById<ConstraintLayout>(R.id.quick_note_layout).setOnClickListener(AddNoteClickListener(this, REQUEST_CODE))

		// Defaults to -1 when the intent carries no id.
		val itemID = intent.getIntExtra("id", -1)
		val itemRef = Ref.ObjectRef<CounterItem>()
		// The query is given itemRef to place the found item into. A null element afterwards ends
		// setup early, leaving only the background click wired.
		AppDatabase(this, "app.db", null).execute(ItemQuery("id=$itemID", itemRef))
		val item = itemRef.element ?: return

		val maxLength = resources.getInteger(R.integer.item_note_max_length)

		findViewById<Button>(R.id.quick_note_save).setOnClickListener(ActionClickListener(item, this))
		findViewById<EditText>(R.id.quick_note_edit).addTextChangedListener(object : TextWatcher {

			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
				val length = s?.length ?: 0

				// An empty field disables saving. With a maximum of 200, for example, lengths 1 to
				// 200 enable it and 201 disables it.
				findViewById<Button>(R.id.quick_note_save).isEnabled = length in 1..maxLength
			}

			override fun afterTextChanged(s: Editable?) = Unit
		})
		// The close icon passes 1, while the background layout passes REQUEST_CODE.
		findViewById<ImageView>(R.id.quick_note_close).setOnClickListener(AddNoteClickListener(this, 1))
		findViewById<Button>(R.id.quick_note_save).setTextColor(item.color)
		findViewById<EditText>(R.id.quick_note_edit).backgroundTintList = ColorStateList.valueOf(item.color)
	}

	/**
	 * Back finishes this activity and the ones below it in the task with a fade, rather than
	 * returning to an earlier screen; super is not called.
	 */
	override fun onBackPressed() {

		overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
		finishAffinity()
	}

	@SuppressLint("RestrictedApi")
	override fun onStart() {
		super.onStart()

		// Runs on every start, so the field regains focus and the keyboard is forced open each
		// time the screen comes back.
		findViewById<EditText>(R.id.quick_note_edit).requestFocus()
		val immManager: InputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
		immManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
	}
}
