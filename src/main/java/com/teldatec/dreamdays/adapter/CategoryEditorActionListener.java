package com.teldatec.dreamdays.adapter;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.teldatec.dreamdays.CategoryActivity;
import com.teldatec.dreamdays.db.CategoryDao;
import com.teldatec.dreamdays.model.CategoryItem;

/**
 * On the Done key of the add row, stores the typed name as a new category and reloads the list.
 * The adapter's context must be a CategoryActivity.
 */
final class CategoryEditorActionListener implements TextView.OnEditorActionListener {

	/** The adapter. */
	final CategoryAdapter adapter;

	/**
	 * Instantiates a new category editor action listener.
	 *
	 * @param adapter the adapter
	 */
	CategoryEditorActionListener(final CategoryAdapter adapter) {
		this.adapter = adapter;
	}

	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Other actions return false and get the default handling.
		if (actionId != EditorInfo.IME_ACTION_DONE) {
			return false;
		}
		// CategoryTextWatcher keeps the typed name in the placeholder item, the last one; an empty
		// name adds nothing.
		String name = ((CategoryItem) adapter.items.get(adapter.items.size() - 1)).getName();
		if (!TextUtils.isEmpty(name)) {
			CategoryActivity activity = (CategoryActivity) adapter.context;
			CategoryDao.addCategory(activity, name);
			// reloadCategories builds a new nameless placeholder, so the typed name does not stay
			// in the list.
			activity.reloadCategories();
		}
		// Done is consumed even when the name is empty.
		return true;
	}
}
