package com.teldatec.dreamdays;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.teldatec.dreamdays.adapter.CategoryAdapter;
import com.teldatec.dreamdays.db.CategoryDao;
import com.teldatec.dreamdays.model.CategoryItem;
import com.teldatec.dreamdays.util.FileUtils;

import java.util.List;

/**
 * Lets the user pick an event's category, add new ones in the last row and, in edit mode, delete
 * them. Started with the extras "categoryId" and optionally "bgResource"; hands the picked id back
 * in "category_id".
 */
public class CategoryActivity extends BaseActivity implements View.OnClickListener {
	/** The categories of app_classify and, last, the placeholder item behind the add row. */
	List<CategoryItem> categoryItems;
	/**
	 * The checked category. It is 1 when the caller passes no "categoryId", and it falls back to 1
	 * when the checked category is deleted.
	 */
	int selectedCategoryId;
	private CategoryAdapter adapter;
	/**
	 * Only ever 0 or 1: the edit button flips it with 1 - editMode, and refreshList copies it onto
	 * every row except category 1.
	 */
	private int editMode = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_layout);
		LinearLayout layout = (LinearLayout) findViewById(R.id.category_layout);
		Button returnButton = (Button) findViewById(R.id.category_return_btn);
		Button editButton = (Button) findViewById(R.id.category_edit_btn);
		ListView listView = (ListView) findViewById(R.id.category_listview);
		returnButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
		Intent intent = getIntent();
		selectedCategoryId = intent.getIntExtra("categoryId", 1);
		// The event's own picture is the background when its file exists; otherwise the
		// category's, as on the add screen.
		String bgResource = intent.getStringExtra("bgResource");
		if (FileUtils.fileExists(bgResource)) {
			layout.setBackgroundDrawable(Drawable.createFromPath(bgResource));
		} else if (selectedCategoryId < 6) {
			// The drawable is looked up by name, for example id 3 gives detail_bg_3.
			layout.setBackgroundResource(getResources().getIdentifier("detail_bg_" + selectedCategoryId, "drawable", getPackageName()));
		} else {
			layout.setBackgroundResource(R.drawable.detail_bg_6);
		}
		// This must come before the adapter is built, because the adapter is handed categoryItems.
		loadCategories();
		adapter = new CategoryAdapter(this, categoryItems, selectedCategoryId);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CategoryItemClickListener(this));
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.category_return_btn:
			finishWithCategory();
			break;
		case R.id.category_edit_btn:
			editMode = 1 - editMode;
			refreshList();
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the categories from the database and adds the placeholder item of the add row.
	 */
	private void loadCategories() {
		categoryItems = CategoryDao.getCategories(this);
		// The placeholder has id 0 and name null, so it matches no stored category. It must stay
		// last, because the add row reads the last item.
		categoryItems.add(new CategoryItem());
	}

	/**
	 * Marks the checked category and the edit mode on every row and shows the list again.
	 */
	private void refreshList() {
		for (CategoryItem item : categoryItems) {
			item.setSelected(item.getId() == selectedCategoryId ? 1 : 0);
			// Category 1 takes the events of deleted categories, so it never offers delete.
			item.setEditMode(item.getId() == 1 ? 0 : editMode);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Reloads the list after a category was added, so the new one shows at once.
	 */
	public void reloadCategories() {
		loadCategories();
		adapter.setItems(categoryItems);
		refreshList();
	}

	/**
	 * Deletes a category; its events move to category 1, which also becomes the checked one when
	 * the deleted category was checked (isChecked 1).
	 */
	public void deleteCategory(int position, int id, int isChecked) {
		// The database goes first: in one transaction the category's events move to category 1 and
		// the category row is removed.
		CategoryDao.deleteCategory(this, id);
		// The row is dropped from the list in place instead of reloading everything. position must
		// be this item's index in categoryItems.
		categoryItems.remove(position);
		if (isChecked == 1) {
			selectedCategoryId = 1;
		}
		refreshList();
	}

	/**
	 * Hands the selected category back in "category_id" and closes the screen.
	 */
	void finishWithCategory() {
		Intent intent = new Intent();
		intent.putExtra("category_id", selectedCategoryId);
		// This is RESULT_OK even when nothing changed; the caller then just gets the same id back.
		setResult(RESULT_OK, intent);
		finish();
	}
}
