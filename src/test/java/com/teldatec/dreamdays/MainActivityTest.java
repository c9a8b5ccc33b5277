/*
 * Robolectric tests drive MainActivity through its event list, category dialog, sort switch, swipe
 * and tap gestures, reminder popup, passcode switch and the feedback and rate buttons. Each test
 * first seeds rows straight into the app_matter table with add, then builds the activity and
 * checks the list adapter's contents and the intents the activity starts. names flattens the
 * adapter into one space-separated string, so a single assertion checks both which rows are shown
 * and their order. Where a second activity is built, the test is checking state that carries over
 * to a fresh launch.
 */
package com.teldatec.dreamdays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.teldatec.dreamdays.db.DatabaseHelper;
import com.teldatec.dreamdays.db.MatterDao;
import com.teldatec.dreamdays.model.Matter;
import com.teldatec.dreamdays.passcode.PasscodeManagePasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Application context shared by the database helper and the shared preferences used below.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * Inserts one row dated `days` from today and returns the row id as an int; for example, days
	 * 1 stores tomorrow's date. if_notify is always 1 and if_stict always 0 here, and the category
	 * goes into classify_type.
	 */
	private int add(String name, int days, int category) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_YEAR, days);
		ContentValues v = new ContentValues();
		v.put("matter_name", name);
		// Locale.ENGLISH fixes the month names, so the stored text does not depend on the device's
		// default locale.
		v.put("matter_time", new SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH).format(c.getTime()));
		v.put("if_notify", 1);
		v.put("if_stict", 0);
		v.put("classify_type", category);
		SQLiteDatabase db = DatabaseHelper.openDatabase(ctx, 1);
		int id = (int) db.insert("app_matter", null, v);
		db.close();
		return id;
	}

	/**
	 * Casts each adapter item to Matter and joins the names with spaces; trim drops the trailing
	 * space, and an empty adapter gives "".
	 */
	private static String names(ListView list) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			s.append(((Matter) list.getAdapter().getItem(i)).getMatterName()).append(' ');
		return s.toString().trim();
	}

	@Test
	public void listsChosenCategoryAndReloadsOnResume() {
		add("a", 1, 1);
		add("b", 2, 2);
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity a = c.get();
		assertEquals("a b", names(a.listView));

		a.findViewById(R.id.main_title_text).performClick();
		assertTrue(a.choiceDialog.isShowing());
		ListView choices = (ListView) a.choiceDialog.findViewById(R.id.dialog_simplelist_list);
		assertEquals(6, choices.getAdapter().getCount());
		// Passes a null view, position 2 and id 2, the same as a tap on the third entry.
		choices.performItemClick(null, 2, 2);
		assertFalse(a.choiceDialog.isShowing());
		assertEquals("b", names(a.listView));

		add("c", 3, 2);
		// The new row "c" shows up only after resume, while "a" stays hidden, so the list is
		// reread under the chosen category.
		c.pause().resume();
		assertEquals("b c", names(a.listView));
	}

	@Test
	public void emptyListShowsNoEventsThatAddsCover() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		View none = a.findViewById(R.id.main_no_events);
		assertEquals(View.VISIBLE, none.getVisibility());
		long t = SystemClock.uptimeMillis();
		// A raw down/up pair at (5,5) inside the empty-state view.
		none.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		none.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
		Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(AddMatterActivity.class.getName(), i.getComponent().getClassName());
		// The empty-state view opens the add screen with ifStick set to true.
		assertTrue(i.getBooleanExtra("ifStick", false));

		a.findViewById(R.id.main_add_btn).performClick();
		// The add button starts the add screen for a result with request code 10.
		assertEquals(10, shadowOf(a).getNextStartedActivityForResult().requestCode);

		add("a", 1, 1);
		// Called directly because no resume happens here; once a row exists, the empty-state view
		// is hidden.
		a.refreshMatters();
		assertEquals(View.GONE, none.getVisibility());
	}

	@Test
	public void sortSwitchOrdersByTimeAndHoldsOnNextStart() {
		add("old", -10, 1);
		add("far", 20, 1);
		add("today", 0, 1);
		add("near", 3, 1);
		add("recent", -2, 1);
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With the switch off, rows keep insertion order. With it on, today comes first, then
		// upcoming rows nearest first (3, then 20 days), then past rows most recent first (-2,
		// then -10).
		assertEquals("old far today near recent", names(a.listView));
		((CompoundButton) a.findViewById(R.id.main_sort_switch)).setChecked(true);
		assertEquals("today near far recent old", names(a.listView));

		// A fresh instance starts with the switch on and the sorted order, so the choice outlives
		// the first activity.
		MainActivity b = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(((CompoundButton) b.findViewById(R.id.main_sort_switch)).isChecked());
		assertEquals("today near far recent old", names(b.listView));
	}

	/** Sends DOWN, MOVEs from x0 to x1 and UP at screen height y to the window's root view. */
	private static void touch(View root, float x0, float x1, float y) {
		// With x0 = 0 and x1 = 100, the five moves land at 20, 40, 60, 80 and 100, 20 ms apart,
		// and UP comes at t + 120. Idling the main looper then runs any delayed work the gesture
		// posted.
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
		for (int i = 1; i <= 5; i++)
			root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 5, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x1, y, 0));
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
	}

	@Test
	public void swipeDeletesRowAndRefreshesWidgetsAndTapOpensDetail() {
		add("a", 1, 1);
		int kept = add("b", 2, 1);
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Lets layout run so that getChildAt(0) and the row positions read below are real.
		ShadowLooper.idleMainLooper();
		View root = a.getWindow().getDecorView();
		int[] at = new int[2];
		a.listView.getLocationOnScreen(at);
		View row = a.listView.getChildAt(0);
		// Vertical centre of the first row, in screen coordinates, because the events go to the
		// decor view.
		float y = at[1] + row.getTop() + row.getHeight() / 2f;
		// A swipe across almost the full width of the list, from 2 px inside each edge, deletes
		// row "a" from the list and the database and sends the refresh broadcast.
		touch(root, at[0] + 2, at[0] + a.listView.getWidth() - 2, y);
		assertEquals("b", names(a.listView));
		assertEquals(1, MatterDao.getMatters(ctx, 0).size());
		assertTrue(MatterDao.exists(ctx, kept));
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(b -> "com.teldatec.dreamdays.refresh".equals(b.getAction())));

		// Equal start and end x make a stationary press. It hits the row now at the top, "b", and
		// opens its detail screen.
		touch(root, at[0] + 20, at[0] + 20, y);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(MatterDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(kept, i.getIntExtra("matter_id", 0));
	}

	@Test
	public void warmIdPopupShowsEventAndOpensDetail() {
		int id = add("trip", 0, 1);
		Intent start = new Intent(ctx, MainActivity.class).putExtra("warmId", id);
		MainActivity a = Robolectric.buildActivity(MainActivity.class, start).setup().get();
		// Runs posted work so the popup for the row named by warmId is showing.
		ShadowLooper.idleMainLooper();
		assertTrue(a.popupWindow.isShowing());
		View p = a.popupWindow.getContentView();
		assertEquals("trip", ((TextView) p.findViewById(R.id.main_popup_name)).getText().toString());
		p.findViewById(R.id.main_popup_open_btn).performClick();
		assertFalse(a.popupWindow.isShowing());
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(MatterDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(id, i.getIntExtra("matter_id", 0));
	}

	@Test
	public void passcodeSwitchRevertsOnCancelAndStoredPasscodeLocksStart() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		CompoundButton sw = (CompoundButton) a.findViewById(R.id.main_passcode_switch);
		assertFalse(sw.isChecked());
		sw.setChecked(true);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(0, i.getIntExtra("type", -1));
		shadowOf(a).receiveResult(i, Activity.RESULT_CANCELED, null);
		assertFalse(sw.isChecked());
		// Reverting the switch starts no further screen.
		assertNull(shadowOf(a).getNextStartedActivity());

		// commit writes synchronously, so the next activity reads the stored passcode.
		ctx.getSharedPreferences("PASSCODE", Context.MODE_PRIVATE).edit().putString("passcode", "1234").commit();
		MainActivity b = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(((CompoundButton) b.findViewById(R.id.main_passcode_switch)).isChecked());
		i = shadowOf(b).getNextStartedActivity();
		assertEquals(PasscodeManagePasswordActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(2, i.getIntExtra("type", -1));
		shadowOf(b).receiveResult(i, Activity.RESULT_CANCELED, null);
		assertTrue(b.isFinishing());
	}

	@Test
	public void feedbackOpensChooserAndRateDialogButtons() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		a.findViewById(R.id.main_feedback_btn).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, i.getAction());
		assertEquals(ctx.getString(R.string.app_feedback_title),
				((Intent) i.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT));

		a.findViewById(R.id.main_rate_btn).performClick();
		// The rate dialog has no field on the activity, so the test takes it from the latest
		// dialog shadow.
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.dialog_generic_btn_button1).performClick();
		assertFalse(d.isShowing());
		assertEquals("market://details?id=com.teldatec.dreamdays",
				shadowOf(a).getNextStartedActivity().getDataString());

		a.findViewById(R.id.main_rate_btn).performClick();
		d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		d.findViewById(R.id.dialog_generic_btn_button2).performClick();
		assertFalse(d.isShowing());
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
