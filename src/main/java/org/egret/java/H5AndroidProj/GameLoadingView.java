package org.egret.java.H5AndroidProj;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Shown by the engine while the game loads: a progress spinner in the middle.
 */
public class GameLoadingView extends FrameLayout {

	public GameLoadingView(Context context) {
		super(context);
		// WRAP_CONTENT with CENTER gravity keeps the spinner at its own size in the middle of the
		// frame.
		addView(new ProgressBar(context), new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}
}
