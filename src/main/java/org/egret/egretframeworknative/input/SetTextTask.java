package org.egret.egretframeworknative.input;

/**
 * Must run on the UI thread. The listener is detached while the text is set, so the engine's own
 * text does not come back to it as an edit.
 */
class SetTextTask implements Runnable {
    final TextInputOperator owner;
    final String text;

    SetTextTask(TextInputOperator operator, String text) {
        this.owner = operator;
        this.text = text;
    }

    public void run() {
        this.owner.editText.removeTextChangedListener(this.owner.editorListener);
        this.owner.editText.setText(this.text);
        // The listener's current text is set before it is reattached, so it matches the field once
        // user edits resume.
        this.owner.editorListener.setCurrentText(this.text);
        this.owner.editText.addTextChangedListener(this.owner.editorListener);
    }
}
