package org.egret.egretframeworknative.input;

/**
 * Must run on the UI thread. It expects editText to exist.
 */
class SetPositionTask implements Runnable {
    final TextInputOperator owner;
    final float x;
    final float y;

    SetPositionTask(TextInputOperator operator, float x, float y) {
        this.owner = operator;
        this.x = x;
        this.y = y;
    }

    public void run() {
        // setX and setY move the view by translation over its laid-out place and leave layout
        // margins unchanged.
        this.owner.editText.setX(this.x);
        this.owner.editText.setY(this.y);
    }
}
