package org.egret.egretframeworknative.input;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Must run on the UI thread, after editText has taken the focus.
 */
class ShowKeyboardTask implements Runnable {
    final TextInputOperator owner;
    final Context context;

    ShowKeyboardTask(TextInputOperator operator, Context context) {
        this.owner = operator;
        this.context = context;
    }

    public void run() {
        InputMethodManager imm = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // This returns false and shows nothing if editText is not the input method's focused view,
        // hence the focus precondition.
        imm.showSoftInput(this.owner.editText, 0);
    }
}
