package com.teldatec.dreamdays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.teldatec.dreamdays.db.MatterDao;
import com.teldatec.dreamdays.model.Matter;
import com.teldatec.dreamdays.widget.NumericWheelAdapter;
import com.teldatec.dreamdays.widget.WheelView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AddMatterTest {

	private static AddMatterActivity open(Intent intent) {
		return Robolectric.buildActivity(AddMatterActivity.class, intent).setup().get();
	}

	private static void ok(AddMatterActivity act) {
		act.findViewById(R.id.addmatter_ok_btn).performClick();
		assertTrue(act.isFinishing());
	}

	private static void save(Intent intent, String name) {
		AddMatterActivity act = open(intent);
		act.nameEdit.setText(name);
		ok(act);
	}

	private static List<Matter> matters() {
		return MatterDao.getMatters(RuntimeEnvironment.getApplication(), 0);
	}

	private static CompoundButton view(Activity act, int id) {
		return (CompoundButton) act.findViewById(id);
	}

	@Test
	public void newEventWithWheelDateSwitchesAndGalleryPhotoIsSaved() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AddMatterActivity act = open(new Intent());
		act.nameEdit.setText("Trip");
		act.findViewById(R.id.addmatter_date_btn).performClick();
		WheelView year = (WheelView) act.datePickerDialog.findViewById(R.id.year);
		WheelView month = (WheelView) act.datePickerDialog.findViewById(R.id.month);
		WheelView day = (WheelView) act.datePickerDialog.findViewById(R.id.day);
		year.setCurrentItem(2024 - AddMatterActivity.minYear);
		month.setCurrentItem(0);
		month.setCurrentItem(1);
		// Month change into a leap-year February: day 29 (index 28) exists.
		day.setCurrentItem(28);
		assertEquals(28, day.getCurrentIndex());
		// Year change to 2023: 28 days, index 28 wraps to 0 on the cyclic wheel.
		year.setCurrentItem(2023 - AddMatterActivity.minYear);
		assertEquals(0, day.getCurrentIndex());
		day.setCurrentItem(28);
		assertEquals(0, day.getCurrentIndex());
		day.setCurrentItem(27);
		act.datePickerDialog.findViewById(R.id.btn_datetime_sure).performClick();
		assertEquals("February 28, 2023", act.dateText.getText().toString());
		assertFalse(act.datePickerDialog.isShowing());

		view(act, R.id.notify_switch).setChecked(false);
		view(act, R.id.cover_switch).setChecked(true);

		act.findViewById(R.id.addmatter_changebg_btn).performClick();
		Dialog options = ShadowDialog.getLatestDialog();
		((ListView) options.findViewById(R.id.dialog_simplelist_list)).performItemClick(null, 1, 1);
		assertFalse(options.isShowing());
		IntentForResult request = shadowOf(act).getNextStartedActivityForResult();
		assertEquals(1, request.requestCode);
		assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
		File png = new File(act.getCacheDir(), "pick.png");
		FileOutputStream out = new FileOutputStream(png);
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(act).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

		ok(act);
		assertEquals(10, shadowOf(act).getResultCode());
		assertEquals(1, matters().size());
		Matter m = matters().get(0);
		assertEquals("Trip", m.getMatterName());
		assertEquals("February 28, 2023", m.getMatterTime());
		assertEquals(0, m.getIfNotify());
		assertEquals(1, m.getIfStick());
		assertEquals(1, m.getClassifyType());
		assertTrue(m.getPicName().endsWith("_b.jpg"));
		assertTrue(new File(m.getPicName()).exists());
	}

	@Test
	public void untitledNewCoverTakesCoverAndEditKeepsRow() {
		save(new Intent().putExtra("ifStick", true), "");
		save(new Intent().putExtra("ifStick", true), "Second");
		List<Matter> all = matters();
		assertEquals("Untitled Event", all.get(0).getMatterName());
		assertEquals(0, all.get(0).getIfStick());
		assertEquals(1, all.get(1).getIfStick());

		int id = all.get(0).getId();
		AddMatterActivity edit = open(new Intent().putExtra("matter_id", id));
		assertEquals("Untitled Event", edit.nameEdit.getText().toString());
		// Done on the name field closes the keyboard.
		InputMethodManager imm = (InputMethodManager) edit.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(edit.nameEdit, 0);
		edit.nameEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertFalse(shadowOf(imm).isSoftInputVisible());
		edit.nameEdit.setText("Renamed");
		view(edit, R.id.cover_switch).setChecked(true);
		ok(edit);
		all = matters();
		assertEquals(2, all.size());
		assertEquals(id, all.get(0).getId());
		assertEquals("Renamed", all.get(0).getMatterName());
		assertEquals(1, all.get(0).getIfStick());
		assertEquals(0, all.get(1).getIfStick());
	}

	@Test
	public void deleteAsksFirstThenRemoves() {
		save(new Intent(), "Gone");
		int id = matters().get(0).getId();
		AddMatterActivity act = open(new Intent().putExtra("matter_id", id));
		act.findViewById(R.id.addmatter_delete_btn).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask instanceof GenericDialog);
		assertTrue(MatterDao.exists(act, id));
		ask.findViewById(R.id.dialog_generic_btn_button1).performClick();
		assertFalse(MatterDao.exists(act, id));
		assertTrue(act.isFinishing());
	}

	private static void drag(WheelView wheel, int rows) {
		wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 500, 0));
		wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 500 + rows * wheel.textSize * 2, 0));
	}

	@Test
	public void wheelDragWrapsWhenCyclicClampsOtherwiseAndNotifies() {
		WheelView wheel = new WheelView(RuntimeEnvironment.getApplication(), null);
		wheel.setAdapter(new NumericWheelAdapter(1, 5));
		wheel.setCyclic(true);
		List<Integer> seen = new ArrayList<Integer>();
		wheel.addChangingListener(seen::add);
		drag(wheel, 2);
		wheel.setCyclic(false);
		drag(wheel, 5);
		drag(wheel, -10);
		drag(wheel, -1);
		assertEquals(Arrays.asList(3, 0, 4), seen);
		assertEquals(4, wheel.getCurrentIndex());
	}
}
