/*
 * Copies the text of the add row into the name of the last CategoryItem in the adapter's list,
 * after each edit.
 */
package com.teldatec.dreamdays.adapter;

import android.text.Editable;
import android.text.TextWatcher;

import com.teldatec.dreamdays.model.CategoryItem;

final class CategoryTextWatcher implements TextWatcher {
	final CategoryAdapter adapter;
	
	CategoryTextWatcher(final CategoryAdapter adapter) {
		this.adapter = adapter;
	}
	
  public final void afterTextChanged(Editable paramEditable) {
      ((CategoryItem)adapter.items.get(adapter.items.size() - 1)).setName(paramEditable.toString());
  }

  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {}

  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {}
}
