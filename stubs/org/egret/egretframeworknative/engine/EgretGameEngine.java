package org.egret.egretframeworknative.engine;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.egret.egretframeworknative.EgretLogger;
import org.egret.egretframeworknative.GL2JNIView;
import org.egret.egretframeworknative.input.TextInputOperator;

/**
 * Stand-in for the Egret runtime's game engine, which is not rebuilt here: it keeps what the app
 * hands it, builds a plain view (GL view, loading view, text input), logs its state and the calls
 * it passes to the game, and lets a run play the game's side through callFromGame.
 */
public class EgretGameEngine {

	private static final String TAG = "EgretGameEngine";

	private HashMap<String, Object> options;
	private View loadingView;
	private final HashMap<String, Object> interfaces = new HashMap<String, Object>();
	private FrameLayout view;
	private TextInputOperator textInputOperator;

	public void game_engine_set_options(HashMap<String, Object> options) {
		this.options = options;
	}

	public void game_engine_set_loading_view(View loadingView) {
		this.loadingView = loadingView;
	}

	public void setRuntimeInterface(String name, Object runtimeInterface) {
		interfaces.put(name, runtimeInterface);
	}

	public void game_engine_init(Context context) {
		EgretLogger.log(TAG, "game_engine_init " + options + " interfaces " + interfaces.keySet());
		view = new FrameLayout(context);
		GL2JNIView glView = new GL2JNIView(context);
		EgretLogger.register("ui_handler", glView);
		view.addView(glView);
		view.addView(loadingView);
		textInputOperator = new TextInputOperator(context);
		textInputOperator.setContainLayout(view);
		view.addView(textInputOperator.getEditText());
	}

	public View game_engine_get_view() {
		return view;
	}

	public TextInputOperator getTextInputOperator() {
		return textInputOperator;
	}

	public void callEgretInterface(String name, String message) {
		EgretLogger.log(TAG, "callEgretInterface " + name + "(" + message + ")");
	}

	/** The game's side: the named call reaches the interface registered under that name on the UI thread. */
	public void callFromGame(final String name, final String message) {
		final Object runtimeInterface = interfaces.get(name);
		EgretNativeUI.runOnUIThread(new Runnable() {
			@Override
			public void run() {
				try {
					Method callback = runtimeInterface.getClass().getMethod("callback", String.class);
					callback.setAccessible(true);
					callback.invoke(runtimeInterface, message);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException("no runtime interface " + name, e);
				}
			}
		});
	}

	public void game_engine_onPause() {
		EgretLogger.log(TAG, "game_engine_onPause");
	}

	public void game_engine_onResume() {
		EgretLogger.log(TAG, "game_engine_onResume");
	}

	public void game_engine_onStop() {
		EgretLogger.log(TAG, "game_engine_onStop");
	}
}
