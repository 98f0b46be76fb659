/*
 * Hides the soft keyboard for the owner's edit text, getting the input method service through the
 * owner's weak context reference. closeIMEKeyboard queues it on the UI thread.
 */
package org.egret.egretframeworknative.input;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardTask implements Runnable {
    final TextInputOperator owner;

    HideKeyboardTask(TextInputOperator operator) {
        this.owner = operator;
    }

    public void run() {
        InputMethodManager imm = (InputMethodManager) this.owner.contextRef.get().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.owner.editText.getWindowToken(), 0);
    }
}
