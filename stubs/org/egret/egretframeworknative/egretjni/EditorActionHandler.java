package org.egret.egretframeworknative.egretjni;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.egret.egretframeworknative.EGTJniShell;

/**
 * Stand-in for the Egret runtime's editor listener: edits made after setCurrentText reach the
 * engine as deleteBackward and insertText, and the done action finishes the keyboard.
 */
public class EditorActionHandler implements TextWatcher, TextView.OnEditorActionListener {

	private String currentText = "";

	public void setCurrentText(String text) {
		currentText = text;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable editable) {
		String now = editable.toString();
		int kept = 0;
		while (kept < now.length() && kept < currentText.length() && now.charAt(kept) == currentText.charAt(kept)) {
			kept++;
		}
		for (int i = currentText.length(); i > kept; i--) {
			EGTJniShell.deleteBackward();
		}
		if (now.length() > kept) {
			EGTJniShell.insertText(now.substring(kept));
		}
		currentText = now;
	}

	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		if (actionId != EditorInfo.IME_ACTION_DONE) {
			return false;
		}
		EGTJniShell.handleKeyboardFinish();
		return true;
	}
}
