package org.egret.egretframeworknative.input;

/**
 * Must run on the UI thread. It expects editText to exist.
 */
class SetRotationTask implements Runnable {
    final TextInputOperator owner;
    final float rotation;

    SetRotationTask(TextInputOperator operator, float rotation) {
        this.owner = operator;
        this.rotation = rotation;
    }

    public void run() {
        // The value is in degrees, clockwise, about the pivot, which is the centre unless set
        // otherwise.
        this.owner.editText.setRotation(this.rotation);
    }
}
