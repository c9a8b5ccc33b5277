/*
 * Picks a category in CategoryActivity: a tapped row's id is stored as selectedCategoryId and the
 * activity finishes with it.
 */
package com.teldatec.dreamdays;

import android.view.View;
import android.widget.AdapterView;

final class CategoryItemClickListener implements AdapterView.OnItemClickListener {
	final CategoryActivity activity;

	CategoryItemClickListener(CategoryActivity categoryactivity) {
		activity = categoryactivity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
		// The last row, position size - 1, is skipped; with 5 items a tap at position 4 does
		// nothing.
		if (position + 1 != activity.categoryItems.size()) {

			this.activity.selectedCategoryId = this.activity.categoryItems.get(position).getId();
			this.activity.finishWithCategory();
		}
	}
}
