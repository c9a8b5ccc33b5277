package com.teldatec.dreamdays.adapter;

import android.widget.EditText;
import android.widget.ImageView;

/**
 * Caches the views of the add row, which shows an edit field instead of a title.
 */
public final class CategoryAddHolder {

	/** The icon. */
	ImageView icon;
	
	/** The check. */
	ImageView check;
	
	/** The edit text. */
	EditText editText;
	
	/** The adapter. */
	final CategoryAdapter adapter;

	/**
	 * Instantiates a new category add holder.
	 *
	 * @param adapter the adapter
	 */
	public CategoryAddHolder(final CategoryAdapter adapter) {
		this.adapter = adapter;
	}
}
