package org.egret.egretframeworknative.input;

/**
 * Must run on the UI thread. It expects editText to exist.
 */
class SetScaleTask implements Runnable {
    final TextInputOperator owner;
    final float scaleX;
    final float scaleY;

    SetScaleTask(TextInputOperator operator, float scaleX, float scaleY) {
        this.owner = operator;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public void run() {
        // Scaling changes drawing only, not layout: a scale of 2 draws a 100 px field 200 px wide.
        this.owner.editText.setScaleX(this.scaleX);
        this.owner.editText.setScaleY(this.scaleY);
    }
}
