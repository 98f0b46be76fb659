package org.egret.egretframeworknative;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Egret runtime's GL view: a plain View, as no renderer is rebuilt here.
 */
public class GL2JNIView extends View {

	public GL2JNIView(Context context) {
		super(context);
	}
}
