package com.teldatec.dreamdays.adapter;

import android.view.View;

import com.teldatec.dreamdays.CategoryActivity;
import com.teldatec.dreamdays.model.CategoryItem;

/**
 * Forwards a delete tap to the hosting activity, so the adapter's context must be a
 * CategoryActivity.
 */
final class CategoryDeleteListener implements View.OnClickListener {

	/** The item. */
	CategoryItem item;
	
	/** The adapter. */
	CategoryAdapter adapter;
	
	/** The position. */
	int position;

	/**
	 * Instantiates a new category delete listener.
	 *
	 * @param adapter the adapter
	 * @param item the item
	 * @param position the position
	 */
	CategoryDeleteListener(CategoryAdapter adapter, CategoryItem item, int position) {
		this.adapter = adapter;
        this.item = item;
        this.position = position;
	}

  public final void onClick(View v) {
		CategoryActivity activity = (CategoryActivity) adapter.context;
		// Passes 1 when the deleted category is the one currently selected, otherwise 0.
		int isChecked = adapter.selectedId == item.getId() ? 1 : 0;
    activity.deleteCategory(position, item.getId(), isChecked);
  }
}
