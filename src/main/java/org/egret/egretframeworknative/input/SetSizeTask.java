package org.egret.egretframeworknative.input;

import android.view.ViewGroup;

/**
 * Must run on the UI thread. It expects editText to exist with its layout params.
 */
class SetSizeTask implements Runnable {
    final TextInputOperator owner;
    final int width;
    final int height;

    SetSizeTask(TextInputOperator operator, int width, int height) {
        this.owner = operator;
        this.width = width;
        this.height = height;
    }

    public void run() {
        ViewGroup.LayoutParams params = this.owner.editText.getLayoutParams();
        // A width or height of -1 is taken as MATCH_PARENT, and -2 as WRAP_CONTENT.
        params.width = this.width;
        params.height = this.height;
        // Writing the fields alone does not relayout the view; setLayoutParams does.
        this.owner.editText.setLayoutParams(params);
    }
}
