/*
 * An EditText subclass that adds no behaviour of its own; each of its three constructors passes
 * its arguments straight to EditText, so it can be built from code or from a layout.
 */
package com.zalmevex.zwb.TelEditText;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The phone number field of the login screen.
 */
public class XEditText extends EditText {
	public XEditText(Context context) {
		super(context);
	}

	public XEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
