/*
 * Checks under Robolectric that MaterialRadioButton takes its checked tint from the theme's
 * appColor when useMaterialThemeColors is set, drops the tint when that is turned off, and lets an
 * explicit buttonTint win. It also checks that asHandler returns a handler whose messages are
 * marked asynchronous only when asked, and that they still run on the looper. The shown helper
 * builds each button inside a themed, visible activity.
 */
package com.norrora.counter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;

import app.counter.ui2.MaterialRadioButton;
import app.mainthread.HandlerFactoryKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RadioButtonAndHandlerTest {
	/**
	 * State set of an enabled, checked button; getColorForState with it picks the tint's checked
	 * colour.
	 */
	private static final int[] CHECKED = {android.R.attr.state_enabled, android.R.attr.state_checked};

	/**
	 * The theme is set before create() so the activity, and the button built from its context,
	 * resolve colours from AppTheme. Moving through start, resume and visible attaches and shows
	 * the button.
	 */
	private MaterialRadioButton shown(AttributeSet attrs) {
		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
		Activity activity = controller.get();
		activity.setTheme(R.style.AppTheme);
		controller.create();
		MaterialRadioButton button = new MaterialRadioButton(activity, attrs);
		activity.setContentView(button);
		controller.start().resume().visible();
		return button;
	}

	@Test
	public void radioButtonTakesThemeTintUnlessTintGiven() {
		MaterialRadioButton themed = shown(Robolectric.buildAttributeSet().addAttribute(R.attr.useMaterialThemeColors, "true").build());
		ColorStateList tint = themed.getButtonTintList();
		int accent = themed.getContext().getColor(R.color.appColor);
		assertEquals(accent, tint.getColorForState(CHECKED, 0));
		// Only the checked state takes appColor; a plain enabled button gets a different colour.
		assertNotEquals(accent, tint.getColorForState(new int[]{android.R.attr.state_enabled}, 0));
		themed.setUseMaterialThemeColors(false);
		assertNull(themed.getButtonTintList());
		// An explicit buttonTint of #ff00ff00 is opaque green, so its checked colour equals
		// Color.GREEN instead of the theme colour.
		MaterialRadioButton tinted = shown(Robolectric.buildAttributeSet().addAttribute(R.attr.useMaterialThemeColors, "true")
				.addAttribute(R.attr.buttonTint, "#ff00ff00").build());
		assertEquals(Color.GREEN, tinted.getButtonTintList().getColorForState(CHECKED, 0));
	}

	@Test
	public void asHandlerPostsToLooperAsyncOnRequest() {
		for (boolean async : new boolean[]{false, true}) {
			// One-element array because the lambda can only capture an effectively final variable.
			boolean[] ran = {false};
			Handler handler = HandlerFactoryKt.asHandler(Looper.getMainLooper(), async);
			Message message = Message.obtain(handler, () -> ran[0] = true);
			handler.sendMessage(message);
			assertEquals(async, message.isAsynchronous());
			// Runs the queued main-looper messages, so the callback has run before ran[0] is
			// checked.
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(ran[0]);
		}
	}
}
