/*
 * Walks VirtualKeyboard through show, typing, set-text, hide and a second show, checking the view,
 * the soft input and the calls logged for the engine. The length limit from a show holds while the
 * keyboard is up. Set-text only acts while it is shown, and the close callback goes out from the
 * layout pass after a hide. layout() runs the main looper, where show and hide take effect.
 */
package com.solsatra.android.ANMP.GloftILHM.GLUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;

import java.util.Arrays;

import com.solsatra.android.ANMP.GloftILHM.EngineLog;
import com.solsatra.android.ANMP.GloftILHM.GameStarter;
import com.solsatra.android.ANMP.GloftILHM.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VirtualKeyboardTest {

	private static final String CLOSED = "JNIBridge.NativeCloseKeyboardCallback()";

	private static void layout() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void showSetTextAndHideReportClosingOnTheNextLayout() {
		MainActivity activity = GameStarter.startGame();
		InputMethodManager ime = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// One shared instance serves every show; the test checks it as it is attached and
		// detached.
		VirtualKeyboard keyboard = VirtualKeyboard.instance;
		EngineLog.clear();
		VirtualKeyboard.ShowKeyboard(1, "hello", 8);
		layout();
		assertSame(VirtualKeyboard.container, keyboard.getParent());
		assertEquals("hello", keyboard.getText().toString());
		// The cursor is placed after the fifth character, at the end of the text.
		assertEquals(5, keyboard.getSelectionEnd());
		assertEquals(524432, keyboard.getInputType());
		assertTrue(keyboard.hasFocus());
		assertTrue(shadowOf(ime).isSoftInputVisible());
		// the layout pass that adding the view causes is not a close
		assertFalse(EngineLog.lines().contains(CLOSED));

		// what the player types reaches the engine whole, after each change
		assertTrue(EngineLog.lines().contains("JNIBridge.NativeKeyboardTextChanged(hello)"));
		// Cleared so only the two replacements are left to compare.
		EngineLog.clear();
		keyboard.getText().replace(0, 5, "Manny");
		keyboard.getText().replace(0, 5, "Diego");
		// Each replacement of the whole text reports the full new text.
		assertEquals(Arrays.asList("JNIBridge.NativeKeyboardTextChanged(Manny)", "JNIBridge.NativeKeyboardTextChanged(Diego)"),
				EngineLog.lines());

		// a second show while visible changes nothing; set-text keeps to the length limit
		VirtualKeyboard.ShowKeyboard(2, "other", 3);
		VirtualKeyboard.SetKeyboardText("0123456789");
		layout();
		// The limit of 8 from the first show still holds: ten digits are cut to 8, and the cursor
		// is at 8.
		assertEquals("01234567", keyboard.getText().toString());
		assertEquals(8, keyboard.getSelectionEnd());
		assertEquals(524432, keyboard.getInputType());

		EngineLog.clear();
		VirtualKeyboard.HideKeyboard();
		layout();
		assertNull(keyboard.getParent());
		assertFalse(shadowOf(ime).isSoftInputVisible());
		// The close is logged only on the layout pass after the hide.
		assertTrue(EngineLog.lines().contains(CLOSED));

		// hidden: set-text is ignored; a numeric show replaces the text and the limit
		VirtualKeyboard.SetKeyboardText("late");
		VirtualKeyboard.ShowKeyboard(2, "4096", 2);
		layout();
		// The new limit of 2 cuts the four digits to two.
		assertEquals("40", keyboard.getText().toString());
		assertEquals(2, keyboard.getInputType());
		// Hidden again so the shared instance is not left attached.
		VirtualKeyboard.HideKeyboard();
		layout();
	}
}
