/*
 * Listens for editor actions on a field of AddMatterActivity and, for the Done action only, hides
 * the keyboard through that activity's input method service.
 */
package com.teldatec.dreamdays;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * The Done key on the name field closes the soft keyboard.
 */
final class EditorActionListener implements TextView.OnEditorActionListener {
	final AddMatterActivity activity;

	EditorActionListener(AddMatterActivity addmatteractivity) {
		this.activity = addmatteractivity;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			// True tells the field the action was handled. Any other action returns false and gets
			// the field's default handling.
			return true;
		}
		return false;
	}
}
