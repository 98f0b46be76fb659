package org.egret.egretframeworknative.egretjni;

import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;

/**
 * Stand-in for the Egret runtime's edit field: an EditText whose length a positive maximum limits.
 */
public class InputEditText extends EditText {

	public InputEditText(Context context) {
		super(context);
	}

	public void setTextMaxLength(int length) {
		setFilters(length > 0 ? new InputFilter[] { new InputFilter.LengthFilter(length) } : new InputFilter[0]);
	}
}
