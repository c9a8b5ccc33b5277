/*
 * Shows the soft keyboard for AddMatterActivity's name field when a Timer runs this task.
 */
package com.teldatec.dreamdays;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class ShowKeyboardTask extends TimerTask {

	final AddMatterActivity activity;

	ShowKeyboardTask(AddMatterActivity addmatteractivity) {
		super();
		activity = addmatteractivity;
	}

	@Override
	public void run() {

		// Runs on the Timer's own thread; showSoftInput with flag 0 asks for the keyboard on
		// nameEdit.
		InputMethodManager imm = (InputMethodManager) activity.nameEdit
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(activity.nameEdit, 0);
	}
}
