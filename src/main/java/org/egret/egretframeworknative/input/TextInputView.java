package org.egret.egretframeworknative.input;

import android.content.Context;
import android.util.TypedValue;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

import org.egret.egretframeworknative.egretjni.EditorActionHandler;
import org.egret.egretframeworknative.egretjni.InputEditText;

/**
 * The custom edit field that is laid over the game where the config puts it. Its edits reach the
 * engine as the inline editor's do.
 */
class TextInputView extends InputEditText {

    private final EditorActionHandler editorListener = new EditorActionHandler();

    /** The layout it is shown in, held weakly as TextInputOperator holds it. */
    private WeakReference<FrameLayout> layoutRef;

    TextInputView(Context context) {
        super(context);
        setOnEditorActionListener(editorListener);
    }

    void setTextInputConfig(TextInputOperator.TextInputConfig config) {
        // A width or height of -1, the config's default, means MATCH_PARENT.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(config.width, config.height);
        params.leftMargin = config.positionX;
        // Integer.MIN_VALUE marks an unset y, which becomes a top margin of 0.
        params.topMargin = config.positionY == Integer.MIN_VALUE ? 0 : config.positionY;
        setLayoutParams(params);
        // An unset font size leaves the view's current size.
        if (config.fontSize != Integer.MIN_VALUE) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, config.fontSize);
        }
        setTextColor(config.fontColor);
        setGravity(config.gravity);
        setHint(config.prompt);
        setTextMaxLength(config.maxLength);

        // The listener is detached while the config text is set, as in SetTextTask, so the text is
        // not reported as an edit.
        removeTextChangedListener(editorListener);
        setText(config.text);
        editorListener.setCurrentText(config.text);
        addTextChangedListener(editorListener);
    }

    void setContainLayout(FrameLayout layout) {
        layoutRef = new WeakReference<>(layout);
    }
}
