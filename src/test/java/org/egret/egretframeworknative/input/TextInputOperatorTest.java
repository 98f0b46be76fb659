/*
 * Robolectric tests of the engine's TextInputOperator. They cover the inline editor, the custom
 * positioned view and the system dialog opened from a JSON request, the setter tasks that take
 * effect only once the main looper runs, and TextInputConfig parsing. Edits are checked against
 * EGTJniShell.getContentText, and keyboard events against the EGTJniShell log tag.
 */
package org.egret.egretframeworknative.input;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import org.egret.egretframeworknative.EGTJniShell;
import org.egret.egretframeworknative.engine.EgretGameEngine;
import org.egret.java.H5AndroidProj.H5AndroidProj;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TextInputOperatorTest {

	private EgretGameEngine engine;
	private TextInputOperator operator;

	@Before
	public void launch() {
		H5AndroidProj activity = Robolectric.buildActivity(H5AndroidProj.class).setup().get();
		engine = ReflectionHelpers.getField(activity, "gameEngine");
		operator = engine.getTextInputOperator();
	}

	/**
	 * Builds a request holding every key the parser needs. more is spliced in before the closing
	 * brace and must begin with a comma; for example, passing ,"x":10 adds an x key.
	 */
	private static String request(int inputType, String more) {
		return "{\"inputType\":" + inputType + ",\"text\":\"\",\"title\":\"昵称\",\"inputMode\":0,"
				+ "\"inputFlag\":0,\"returnType\":0,\"maxLength\":10" + more + "}";
	}

	/**
	 * Idles the main looper first, so posted keyboard work has run before the shadow input method
	 * manager is asked whether the soft input is visible.
	 */
	private boolean keyboardShown() {
		shadowOf(getMainLooper()).idle();
		Context context = operator.editText.getContext();
		return shadowOf((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible();
	}

	private static boolean engineLogged(String line) {
		return ShadowLog.getLogsForTag("EGTJniShell").stream().anyMatch(item -> item.msg.equals(line));
	}

	@Test
	public void inlineEditorOpensWithTheEnginesTextAndEditsReachTheEngine() {
		// Text is inserted first so the editor has engine text to copy. text captures whatever the
		// engine holds, which need not be just ab.
		operator.insertText("ab");
		String text = EGTJniShell.getContentText();
		operator.openIMEKeyboard2(request(0, ""));
		assertTrue(operator.editText.isFocused());
		assertEquals(text, operator.editText.getText().toString());
		assertTrue(keyboardShown());
		assertFalse(operator.isFullScreenInput());

		// append goes through the text watcher, so the engine text gains the same character.
		operator.editText.append("c");
		assertEquals(text + "c", EGTJniShell.getContentText());
		operator.deleteBackward();
		assertEquals(text, EGTJniShell.getContentText());
		operator.finishKeyboard();
		assertTrue(engineLogged("handleKeyboardFinish " + text));

		operator.closeIMEKeyboard();
		assertFalse(keyboardShown());
	}

	@Test
	public void customViewIsShownWhereTheConfigPutsIt() {
		// Adding x and y makes inputType 1 use the custom view. The next test sends the same type
		// without them and gets the system dialog instead.
		operator.openIMEKeyboard2(request(1, ",\"x\":10,\"y\":20,\"width\":300,\"height\":40,\"font_size\":24,\"prompt\":\"名字\""));
		shadowOf(getMainLooper()).idle();
		assertSame(engine.game_engine_get_view(), operator.inputView.getParent());
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) operator.inputView.getLayoutParams();
		assertEquals(10, params.leftMargin);
		assertEquals(20, params.topMargin);
		assertEquals(300, params.width);
		assertEquals(40, params.height);
		// The font size is applied in pixels, so getTextSize returns exactly 24.
		assertEquals(24f, operator.inputView.getTextSize(), 0);
		assertEquals("名字", operator.inputView.getHint().toString());

		String text = EGTJniShell.getContentText();
		operator.inputView.append("z");
		assertEquals(text + "z", EGTJniShell.getContentText());
	}

	@Test
	public void withoutPositionTheSystemDialogOpensAndIsFullScreen() {
		operator.openIMEKeyboard2(request(1, ""));
		shadowOf(getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("昵称", shadowOf(dialog).getTitle().toString());
		assertTrue(engineLogged("handleKeyboardDidShow"));
		assertTrue(operator.isFullScreenInput());
	}

	@Test
	public void badJsonIsDropped() {
		// Truncated JSON. The checks confirm that no dialog opens, the inline editor takes no
		// focus, and the custom view is not attached.
		operator.openIMEKeyboard2("{\"inputType\":");
		shadowOf(getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestDialog());
		assertFalse(operator.editText.isFocused());
		assertNull(operator.inputView.getParent());
	}

	@Test
	public void settersApplyOnceTheUiThreadRuns() {
		String text = EGTJniShell.getContentText();
		operator.setFontSize(30);
		operator.setPosition(5, 6);
		operator.setSize(100, 50);
		operator.setRotation(90);
		operator.setScale(2, 3);
		operator.setText("新");
		// Still 0 here because each setter only posts its task, so nothing changes until the
		// looper is idled.
		assertEquals(0f, operator.editText.getRotation(), 0);
		shadowOf(getMainLooper()).idle();
		assertEquals(30f, operator.editText.getTextSize(), 0);
		assertEquals(5f, operator.editText.getX(), 0);
		assertEquals(6f, operator.editText.getY(), 0);
		assertEquals(100, operator.editText.getLayoutParams().width);
		assertEquals(50, operator.editText.getLayoutParams().height);
		assertEquals(90f, operator.editText.getRotation(), 0);
		assertEquals(2f, operator.editText.getScaleX(), 0);
		assertEquals(3f, operator.editText.getScaleY(), 0);
		assertEquals("新", operator.editText.getText().toString());
		// The text task detaches the listener while it sets the text, so the engine text is
		// unchanged.
		assertEquals(text, EGTJniShell.getContentText());

		// The length limit also applies to text set directly: six characters are cut to the first
		// three.
		operator.setMaxLength(3);
		operator.editText.setText("abcdef");
		assertEquals("abc", operator.editText.getText().toString());
	}

	@Test
	public void configRequiresItsKeysDefaultsTheRestAndMapsAlignment() {
		// A request carrying only inputType and text is rejected with null rather than filled with
		// defaults.
		assertNull(TextInputOperator.TextInputConfig.fromJson("{\"inputType\":0,\"text\":\"\"}"));
		TextInputOperator.TextInputConfig config = TextInputOperator.TextInputConfig.fromJson(request(0, ""));
		// Absent keys fall back to defaults: Integer.MIN_VALUE for position and font size, -1
		// (MATCH_PARENT) for width and height, opaque black for the color, an empty prompt, and
		// top-left gravity.
		assertEquals(Integer.MIN_VALUE, config.positionX);
		assertEquals(Integer.MIN_VALUE, config.positionY);
		assertEquals(-1, config.width);
		assertEquals(-1, config.height);
		assertEquals(Integer.MIN_VALUE, config.fontSize);
		assertEquals(0xFF000000, config.fontColor);
		assertEquals(Gravity.LEFT | Gravity.TOP, config.gravity);
		assertEquals("", config.prompt);
		// center with middle maps to Gravity.CENTER, and right with bottom maps to RIGHT | BOTTOM.
		assertEquals(Gravity.CENTER, TextInputOperator.TextInputConfig.fromJson(
				request(0, ",\"textAlign\":\"center\",\"verticalAlign\":\"middle\"")).gravity);
		assertEquals(Gravity.RIGHT | Gravity.BOTTOM, TextInputOperator.TextInputConfig.fromJson(
				request(0, ",\"textAlign\":\"right\",\"verticalAlign\":\"bottom\"")).gravity);
	}
}
