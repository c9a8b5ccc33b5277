/*
 * Uses a plain TextView holding the given text as the whole content of a standard Dialog; showing
 * and dismissing are left to the caller.
 */
package com.teldatec.dreamdays.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * Dialog that shows a short waiting message.
 */
public class LoadingDialog extends Dialog {
	public LoadingDialog(Context context, String text) {
		super(context);
		TextView textView = new TextView(context);
		textView.setText(text);
		setContentView(textView);
	}
}
