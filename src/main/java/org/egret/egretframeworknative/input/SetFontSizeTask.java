package org.egret.egretframeworknative.input;

import android.util.TypedValue;

/**
 * Must run on the UI thread. It expects editText to exist.
 */
class SetFontSizeTask implements Runnable {
    final TextInputOperator owner;
    final float sizeOfPx;

    SetFontSizeTask(TextInputOperator operator, float sizeOfPx) {
        this.owner = operator;
        this.sizeOfPx = sizeOfPx;
    }

    public void run() {
        // COMPLEX_UNIT_PX takes raw pixels with no density scaling, so 30 gives 30 px.
        this.owner.editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.sizeOfPx);
    }
}
