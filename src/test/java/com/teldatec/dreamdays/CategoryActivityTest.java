/*
 * Exercises category choice across two screens under Robolectric: the add screen's category button
 * starts CategoryActivity with the intent that screen would launch, and the category screen's
 * finish result is fed back to the add screen through receiveResult. The tests check that a picked
 * category is shown and saved with the event, that the list's edit row adds a new category ready
 * to pick, and that deleting a category moves its events and the check mark to category 1.
 */
package com.teldatec.dreamdays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.teldatec.dreamdays.db.CategoryDao;
import com.teldatec.dreamdays.db.MatterDao;
import com.teldatec.dreamdays.model.CategoryItem;
import com.teldatec.dreamdays.model.Matter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	private static AddMatterActivity add(Intent i) {
		return Robolectric.buildActivity(AddMatterActivity.class, i).setup().get();
	}

	/** Opens the category screen from the add screen's category button. */
	private static CategoryActivity open(AddMatterActivity a) {
		a.findViewById(R.id.addmatter_category_btn).performClick();
		Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(CategoryActivity.class, i).setup().get();
	}

	/** Hands the category screen's result back to the add screen. */
	private static void back(AddMatterActivity a, CategoryActivity c) {
		ShadowActivity s = shadowOf(c);
		// The category screen must already have finished before its result is handed back.
		assertTrue(c.isFinishing());
		shadowOf(a).receiveResult(c.getIntent(), s.getResultCode(), s.getResultIntent());
	}

	private static ListView list(CategoryActivity c) {
		return (ListView) c.findViewById(R.id.category_listview);
	}

	private static View row(CategoryActivity c, int pos) {
		// Builds a fresh row view each time, so it reflects the current edit mode and check state.
		return list(c).getAdapter().getView(pos, null, list(c));
	}

	private static String shown(AddMatterActivity a) {
		return ((TextView) a.findViewById(R.id.addmatter_category_text)).getText().toString();
	}

	/**
	 * Row position pos is category id pos + 1 here, as the first test checks: position 2 is
	 * category 3.
	 */
	private AddMatterActivity pick(int pos) {
		AddMatterActivity a = add(new Intent(ctx, AddMatterActivity.class));
		CategoryActivity c = open(a);
		list(c).performItemClick(null, pos, pos);
		back(a, c);
		return a;
	}

	@Test
	public void pickedCategoryShowsAndIsSaved() {
		AddMatterActivity a = pick(2);
		assertEquals(CategoryDao.getCategory(ctx, 3).getName(), shown(a));
		a.findViewById(R.id.addmatter_ok_btn).performClick();
		assertEquals(1, MatterDao.getMatters(ctx, 3).size());
	}

	@Test
	public void addRowAddsCategoryToPick() {
		AddMatterActivity a = add(new Intent(ctx, AddMatterActivity.class));
		CategoryActivity c = open(a);
		// The list starts with 6 rows, and row 5 holds the field for a new name; Done with the
		// field empty adds no row.
		EditText e = (EditText) row(c, 5).findViewById(R.id.category_edit_text);
		e.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals(6, list(c).getCount());
		e.setText("Travel");
		e.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals(7, list(c).getCount());
		// The new category takes position 5, ahead of the edit row, and can be picked right away.
		assertEquals("Travel", ((CategoryItem) list(c).getItemAtPosition(5)).getName());
		list(c).performItemClick(null, 5, 5);
		back(a, c);
		assertEquals("Travel", shown(a));
	}

	@Test
	public void deleteMovesEventsAndCheckToCategoryOne() {
		pick(2).findViewById(R.id.addmatter_ok_btn).performClick();
		// This event is in category 3, which is deleted below.
		int id = MatterDao.getMatters(ctx, 3).get(0).getId();
		AddMatterActivity a = pick(2);
		CategoryActivity c = open(a);
		c.findViewById(R.id.category_edit_btn).performClick();
		// In edit mode row 0 keeps its delete button hidden while row 2 shows one.
		assertEquals(View.INVISIBLE, row(c, 0).findViewById(R.id.category_item_del).getVisibility());
		View del = row(c, 2).findViewById(R.id.category_item_del);
		assertEquals(View.VISIBLE, del.getVisibility());
		// Deleting category 3 leaves 5 rows, moves its event to category 1, and since 3 was the
		// checked row, puts the check on row 0.
		del.performClick();
		assertEquals(5, list(c).getCount());
		assertEquals(1, MatterDao.getMatter(ctx, id).getClassifyType());
		assertEquals(View.VISIBLE, row(c, 0).findViewById(R.id.category_item_check).getVisibility());
		c.findViewById(R.id.category_return_btn).performClick();
		back(a, c);
		String one = CategoryDao.getCategory(ctx, 1).getName();
		assertEquals(one, shown(a));
		// A fresh edit screen for the moved event shows category 1 as well.
		assertEquals(one, shown(add(new Intent(ctx, AddMatterActivity.class).putExtra("matter_id", id))));
	}
}
