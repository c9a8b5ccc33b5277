package com.teldatec.dreamdays.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the views of a normal category row through the view tag.
 */
public final class CategoryItemHolder {

	/** The icon. */
	ImageView icon;
	
	/** The check. */
	ImageView check;
	
	/** The delete. */
	ImageView delete;
	
	/** The title. */
	TextView title;
	
	/** The adapter. */
	final CategoryAdapter adapter;

	/**
	 * Instantiates a new category item holder.
	 *
	 * @param adapter the adapter
	 */
	public CategoryItemHolder(final CategoryAdapter adapter) {
		this.adapter = adapter;
	}
}
