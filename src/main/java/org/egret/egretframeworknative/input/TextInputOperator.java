/*
 * Runs native text entry for the engine. openIMEKeyboard2 parses a JSON request into a
 * TextInputConfig and sends it to one of three paths: an inline hidden edit text with the soft
 * keyboard, a positioned custom view added to the container layout, or a native edit-box dialog.
 * The constructor builds the edit text and the input view once, from a weakly held context.
 * setContainLayout supplies the layout that the custom path needs. The font, position, size,
 * rotation, scale and text setters pass tasks to the UI thread, while insertText, deleteBackward
 * and finishKeyboard forward straight to the JNI shell.
 */
package org.egret.egretframeworknative.input;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;

import org.egret.egretframeworknative.EGTJniShell;
import org.egret.egretframeworknative.EgretLogger;
import org.egret.egretframeworknative.GL2JNIView;
import org.egret.egretframeworknative.egretjni.EditorActionHandler;
import org.egret.egretframeworknative.egretjni.InputEditText;
import org.egret.egretframeworknative.engine.EgretNativeUI;
import org.json.JSONException;
import org.json.JSONObject;

public class TextInputOperator {

    private static final String TAG = "TextInpuOperator";

    /**
     * Held weakly, so this object does not keep the context from being collected. Every user calls
     * get() and checks for null before use.
     */
    public WeakReference<Context> contextRef;

    private WeakReference<FrameLayout> layoutRef;
    public InputEditText editText;
    public EditorActionHandler editorListener;

    /**
     * maxLength starts at -1 and is replaced by setMaxLength. inputType records the last request's
     * type and is read by isFullScreenInput.
     */
    private int maxLength = -1;
    private int inputType = 0;

    TextInputView inputView;

    public TextInputOperator(Context context){
        contextRef = new WeakReference<>(context);
        this.createEditText();
        this.createInputView();
    }

    /**
     * The edit text was made unfocusable in createEditText, so it has to become focusable in touch
     * mode before requestFocus can succeed. Nothing happens if focus is refused.
     */
    private void showInlineEditor(TextInputConfig config) {
        Context context = contextRef.get();
        if (null == context) {
            EgretLogger.logError(TAG, "openIMEKeyboard(String):context is lost");
            return;
        }

        if (editText != null) {
            editText.setFocusableInTouchMode(true);
        }

        if (editText != null && editText.requestFocus()) {
            // The text-change listener is detached while the text is cleared and refilled, so
            // those edits are not reported as typing. setCurrentText then syncs the listener with
            // the new text before the listener is re-attached.
            editText.removeTextChangedListener(editorListener);
            editText.setText("");
            editText.append(config.text);
            editorListener.setCurrentText(config.text);
            editText.addTextChangedListener(editorListener);
            // The keyboard is shown by a posted task only after focus has been gained.
            EgretLogger.post(new ShowKeyboardTask(this, context));
            EgretLogger.log("GL2JNIView", "showSoftInput");
        }
    }


    /**
     * The config is pushed to the input view on every call, but the view is added to the layout
     * only when it has no parent. A repeat call while the view is attached therefore only updates
     * it.
     */
    private void showCustomEditDialog(TextInputConfig config) {

        if (layoutRef == null || layoutRef.get() == null) {
            EgretLogger.logError(TAG, "openCustomizedEditDialog : _containLayout is null. ");
            return;
        }

        FrameLayout layout = layoutRef.get();
        inputView.setTextInputConfig(config);

        if (inputView.getParent() == null) {
            layout.post(new AddViewTask(this, layout));
        }


    }


    /**
     * The dialog's parameters all come from the config. The sleep blocks the calling thread before
     * native code is told the keyboard is shown.
     */
    private void showEditDialog(TextInputConfig config) {
        if (null != contextRef.get()) {
            EgretNativeUI.showEditBoxDialog(contextRef.get(), config.title,
                    config.text, config.inputMode,
                    config.inputFlag,config.returnType,config.maxLength,config.positionX,config.positionY,config.width,config.height,config.fontSize);

            //note:wait here for dialog display complete.
            try {    Thread.sleep(200);   } catch (Exception excep) {   excep.printStackTrace(); }
            EGTJniShell.handleKeyboardDidShow();

        } else {
            EgretLogger.logError(TAG, "openEditDialog : context is lost");
        }
    }
    /**
     * If the context is gone, editText and editorListener stay null; showInlineEditor,
     * closeIMEKeyboard and isFullScreenInput check for that. The view starts unfocusable so it
     * cannot take focus until showInlineEditor enables it.
     */
    private void createEditText() {
        Context context = contextRef.get();
        if (null == context) {
            EgretLogger.logError(TAG, "createEditText:context is lost");
            return;
        }

        editText = new InputEditText(context);
        editText.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        editorListener = new EditorActionHandler();

        editText.setOnEditorActionListener(editorListener);
        editText.setFocusable(false);
    }

    private void createInputView() {
        Context context = contextRef.get();
        if (null == context) {
            EgretLogger.logError(TAG, "createEditText:context is lost");
            return;
        }

        inputView = new TextInputView(context);

    }

    public InputEditText getEditText() {
        return this.editText;
    }

    public void setFontSize(float sizeOfPx) {
        EgretNativeUI.runOnUIThread(new SetFontSizeTask(this, sizeOfPx));
    }

    public void setPosition(float x, float y) {
        EgretNativeUI.runOnUIThread(new SetPositionTask(this, x, y));
    }

    /**
     * Unlike the other setters, this one changes the edit text directly on the calling thread
     * instead of posting a task.
     */
    public void setMaxLength(int len) {
        this.maxLength = len;
        this.editText.setTextMaxLength(len);
    }

    public void setSize(int width, int height) {
        EgretNativeUI.runOnUIThread(new SetSizeTask(this, width, height));
    }


    /**
     * The input view is given the layout every time. The weak reference is rebuilt only when the
     * layout differs from the one already held, or when none is held.
     */
    public void setContainLayout(FrameLayout layout){

        if (inputView != null) {
            inputView.setContainLayout(layout);
        }
        if (this.layoutRef != null) {
            FrameLayout oldLayout = this.layoutRef.get();
            if (oldLayout != null && oldLayout == layout) {
                return;
            }
        }


        layoutRef = new WeakReference<>(layout);
    }


    /**
     * The JSON's own text is replaced by the engine's current content. For example, inputType 0
     * goes inline; inputType 1 with "x":10 gives positionX 10 and takes the custom view; inputType
     * 1 with no "x" leaves Integer.MIN_VALUE and opens the dialog. JSON that fails to parse
     * returns before anything is shown.
     */
    public void openIMEKeyboard2( String value) {
        EgretLogger.log(TAG, "openIMEKeyboard()");

        TextInputConfig config = TextInputConfig.fromJson(value);
        if (config == null) {
            return;
        }

        config.text = EGTJniShell.getContentText();
        this.inputType = config.inputType;
        if (config.inputType == 0) {
            this.showInlineEditor(config);

        } else if (config.positionX != Integer.MIN_VALUE) {
            this.showCustomEditDialog(config);

        } else {
            this.showEditDialog(config);
        }


    }


    /**
     * The hide task is queued only when a "ui_handler" object is registered. The log line runs
     * either way.
     */
    public void closeIMEKeyboard() {
        EgretLogger.log(TAG, "closeIMEKeyboard");
        if (this.editText != null) {

            GL2JNIView runtime = (GL2JNIView) EgretLogger.findObject("ui_handler");
            if (null != runtime) EgretNativeUI.runOnUIThread(new HideKeyboardTask(this));
            EgretLogger.log(TAG, "HideSoftInput");
        }
    }

    public void setRotation(float rotation) {
        EgretNativeUI.runOnUIThread(new SetRotationTask(this, rotation));
    }

    public void setScale(float scaleX, float scaleY) {
        EgretNativeUI.runOnUIThread(new SetScaleTask(this, scaleX, scaleY));
    }

    public void insertText(final String text) {
        EGTJniShell.insertText(text);
    }

    public void deleteBackward(){
        EGTJniShell.deleteBackward();
    }

    public void setText(String text) {
        EgretNativeUI.runOnUIThread(new SetTextTask(this, text));
    }


    /**
     * inputType 1 always counts as full screen. Any other type asks the input method manager, and
     * returns false when there is no edit text.
     */
    public boolean isFullScreenInput() {
        if (this.inputType != 1) {
            boolean result = false;
            if (editText != null) {
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                result = imm.isFullscreenMode();
            }

            return result;
        }

        return true;
    }


    public void finishKeyboard(){
        EGTJniShell.handleKeyboardFinish();
    }

    /**
     * Fields left unset use sentinels: Integer.MIN_VALUE for x, y and font size, and -1 for width
     * and height. openIMEKeyboard2 tests positionX against its sentinel to choose a path.
     */
    static class TextInputConfig
    {
        public static String KEY_X = "x";
        public static String KEY_Y = "y";
        public static String KEY_WIDTH = "width";
        public static String KEY_HEIGHT = "height";
        public static String KEY_FONT_SIZE = "font_size";
        public static String KEY_FONT_COLOR = "font_color";
        public static String KEY_TEXT_ALIGN = "textAlign";
        public static String KEY_VERTICAL_ALIGN = "verticalAlign";
        public static String KEY_PROMPT = "prompt";

        public int inputType;
        public String text;
        public String title;
        public int inputMode;
        public int inputFlag;
        public int returnType;
        public int maxLength;

        public int positionX = Integer.MIN_VALUE;
        public int positionY = Integer.MIN_VALUE;
        public int width = -1;
        public int height = -1;
        /**
         * parseJson overwrites this -1 with 0xFF000000, opaque black in Android's ARGB ints,
         * whenever the key is absent.
         */
        public int fontColor = -1;
        public int fontSize = Integer.MIN_VALUE;
        public int gravity = 0;
        public String prompt;


        static TextInputConfig fromJson(String json) {
            TextInputConfig config = new TextInputConfig();
            if (!config.parseJson(json)) {
                return null;
            }
            return config;
        }

        /**
         * The seven keys from inputType to maxLength are required. A missing or mistyped one
         * throws JSONException and yields false, so fromJson returns null. All later keys are
         * optional and fall back to defaults.
         */
        boolean parseJson(String json) {
            try {
                // The string is encoded to UTF-8 bytes and decoded again with the platform default
                // charset before it is parsed.
                JSONObject o =  new JSONObject(new String( json.getBytes("utf-8")));
                inputType = o.getInt("inputType");
                text = o.getString("text");
                title = o.getString("title");
                inputMode = o.getInt("inputMode");
                inputFlag = o.getInt("inputFlag");
                returnType = o.getInt("returnType");
                maxLength = o.getInt("maxLength");

                positionX = o.has(KEY_X)? o.getInt(KEY_X):Integer.MIN_VALUE;
                positionY = o.has(KEY_Y)? o.getInt(KEY_Y):Integer.MIN_VALUE;
                width = o.has(KEY_WIDTH)? o.getInt(KEY_WIDTH):-1;
                height = o.has(KEY_HEIGHT) ? o.getInt(KEY_HEIGHT): -1;
                fontSize = o.has(KEY_FONT_SIZE) ? o.getInt(KEY_FONT_SIZE) : Integer.MIN_VALUE;
                fontColor = o.has(KEY_FONT_COLOR)? o.getInt(KEY_FONT_COLOR):0XFF000000;

                String textAlign;
                String vAlign;

                // Missing alignment keys default to strings that match no branch below, so they
                // end up as LEFT and TOP.
                textAlign = o.has(KEY_TEXT_ALIGN)?o.getString(KEY_TEXT_ALIGN):"left1";
                vAlign = o.has(KEY_VERTICAL_ALIGN)?o.getString(KEY_VERTICAL_ALIGN):"top1";

                // Horizontal and vertical choices are OR-ed into one gravity. For example, "right"
                // with "middle" gives RIGHT | CENTER_VERTICAL, and any unknown value gives LEFT |
                // TOP.
                if (textAlign.equals("center")) {
                    gravity = Gravity.CENTER_HORIZONTAL;
                } else if (textAlign.equals("right")) {
                    gravity = Gravity.RIGHT;
                } else {
                    gravity = Gravity.LEFT;
                }


                if (vAlign.equals("middle")) {
                    gravity |= Gravity.CENTER_VERTICAL;
                } else if (vAlign.equals("bottom")) {
                    gravity |= Gravity.BOTTOM;
                } else {
                    gravity |= Gravity.TOP;
                }

                prompt = o.has(KEY_PROMPT)? o.getString(KEY_PROMPT):"";



            } catch (JSONException e1) {
                e1.printStackTrace();
                return false;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return false;
            }
            return true;
          }
    }


}
