package org.egret.egretframeworknative.input;

import android.widget.FrameLayout;

/**
 * Must run on the UI thread. It expects inputView to exist and to have no parent yet.
 */
class AddViewTask implements Runnable {
    final TextInputOperator owner;
    final FrameLayout layout;

    AddViewTask(TextInputOperator operator, FrameLayout layout) {
        this.owner = operator;
        this.layout = layout;
    }

    public void run() {
        // addView throws IllegalStateException if inputView already has a parent, so run this once
        // per attach.
        this.layout.addView(this.owner.inputView);
    }
}
