package com.teldatec.dreamdays.widget.dialog;

/**
 * Told which row of a ListDialog was tapped.
 */
public interface OnOptionSelectedListener {
	/**
	 * Called with the zero-based row tapped in any ListDialog, whatever its list holds.
	 */
	void onPhotoSourceChosen(int position);
}
