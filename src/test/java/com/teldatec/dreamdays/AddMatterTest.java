/*
 * Drives AddMatterActivity through its own views and dialogs under Robolectric: saving a new event
 * with a wheel-picked date, switches and a gallery picture; keeping a camera picture across
 * recreation and after a cancelled request; releasing the voice player; cover moves and editing;
 * confirmed deletion; and WheelView dragging. The helpers open the screen from an intent, press OK
 * and require the screen to finish, write a tiny PNG, tap a row of the newest list dialog, and
 * read back saved matters through MatterDao with category argument 0.
 */
package com.teldatec.dreamdays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AddMatterTest {

	private static AddMatterActivity open(Intent intent) {
		return Robolectric.buildActivity(AddMatterActivity.class, intent).setup().get();
	}

	/**
	 * Every save path in these tests has to end with the screen finishing.
	 */
	private static void ok(AddMatterActivity act) {
		act.findViewById(R.id.addmatter_ok_btn).performClick();
		assertTrue(act.isFinishing());
	}

	private static void save(Intent intent, String name) {
		AddMatterActivity act = open(intent);
		act.nameEdit.setText(name);
		ok(act);
	}

	/**
	 * A real 4x4 PNG, so decoding yields a bitmap rather than null.
	 */
	private static File png(File file) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/**
	 * Taps the given row of the newest dialog; in these tests row 0 leads to a camera request with
	 * EXTRA_OUTPUT and row 1 to a gallery request with code 1.
	 */
	private static void chooseBackground(Activity act, int option) {
		act.findViewById(R.id.addmatter_changebg_btn).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_simplelist_list)).performItemClick(null, option, option);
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
		// The year wheel's index is the year minus minYear.
		year.setCurrentItem(2024 - AddMatterActivity.minYear);
		// Passing through index 0 forces a real change to index 1, since setCurrentItem returns
		// without notifying when the index is unchanged.
		month.setCurrentItem(0);
		month.setCurrentItem(1);
		// Month change into a leap-year February: day 29 (index 28) exists.
		day.setCurrentItem(28);
		assertEquals(28, day.getCurrentIndex());
		// Year change to 2023: 28 days, index 28 wraps to 0 on the cyclic wheel.
		year.setCurrentItem(2023 - AddMatterActivity.minYear);
		assertEquals(0, day.getCurrentIndex());
		// The day wheel now has 28 items, so index 28 wraps to (28 % 28) = 0, equal to the current
		// index, and nothing changes.
		day.setCurrentItem(28);
		assertEquals(0, day.getCurrentIndex());
		// Index 27 is day 28, the last day of this February.
		day.setCurrentItem(27);
		act.datePickerDialog.findViewById(R.id.btn_datetime_sure).performClick();
		// The label uses the same English "MMMM dd, yyyy" form that the comparators parse.
		assertEquals("February 28, 2023", act.dateText.getText().toString());
		assertFalse(act.datePickerDialog.isShowing());

		view(act, R.id.notify_switch).setChecked(false);
		view(act, R.id.cover_switch).setChecked(true);

		// The chooser dialog must close itself after the tap, and the gallery request must carry
		// code 1 and ACTION_GET_CONTENT.
		chooseBackground(act, 1);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		IntentForResult request = shadowOf(act).getNextStartedActivityForResult();
		assertEquals(1, request.requestCode);
		assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
		File png = png(new File(act.getCacheDir(), "pick.png"));
		// Returns the PNG's file Uri as the picked picture, which the screen decodes and copies.
		shadowOf(act).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

		ok(act);
		assertEquals(10, shadowOf(act).getResultCode());
		assertEquals(1, matters().size());
		Matter m = matters().get(0);
		assertEquals("Trip", m.getMatterName());
		assertEquals("February 28, 2023", m.getMatterTime());
		assertEquals(0, m.getIfNotify());
		assertEquals(1, m.getIfStick());
		// No category was picked, so the event is saved with category 1.
		assertEquals(1, m.getClassifyType());
		// The copy kept for the event ends in _b.jpg and must exist on disk.
		assertTrue(m.getPicName().endsWith("_b.jpg"));
		assertTrue(new File(m.getPicName()).exists());
	}

	/** Stands in for the device's media store, which files a camera request's target first. */
	public static class MediaStoreStandIn extends ContentProvider {
		/**
		 * Answers any call by wrapping its path argument as a file Uri under EXTRA_STREAM; the
		 * other overrides do nothing.
		 */
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void cameraPhotoSurvivesRecreationAndCancelKeepsIt() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers that provider under the authority "media" before the screen is built.
		Robolectric.buildContentProvider(MediaStoreStandIn.class).create("media");
		var screen = Robolectric.buildActivity(AddMatterActivity.class, new Intent()).setup();
		chooseBackground(screen.get(), 0);
		// EXTRA_OUTPUT names the file the picture is to be written to.
		Uri photo = shadowOf(screen.get()).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Low on memory, the screen is recreated while the camera is open.
		AddMatterActivity act = screen.recreate().get();
		// The picture is written only after recreation, so the new screen must have kept the
		// target path through its saved state.
		png(new File(photo.getPath()));
		// Called directly with code 0 and no data, since the picture arrives only through the
		// output file.
		act.onActivityResult(0, Activity.RESULT_OK, null);
		// The kept copy is the camera file's name with _b inserted before .jpg.
		assertEquals(photo.getPath().replace(".jpg", "_b.jpg"), act.matter.getPicName());
		// The camera is closed without a photo.
		chooseBackground(act, 0);
		Uri none = shadowOf(act).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// With the target deleted, the camera returns no picture.
		new File(none.getPath()).delete();
		act.onActivityResult(0, Activity.RESULT_CANCELED, null);
		View layout = act.findViewById(R.id.addmatter_layout);
		// The earlier background must survive the cancelled request with its bitmap not recycled.
		assertFalse(((BitmapDrawable) layout.getBackground()).getBitmap().isRecycled());
	}

	@Test
	public void voicePlayerIsReleasedWhenStoppedOrLeft() throws Exception {
		File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.amr");
		clip.createNewFile();
		// Gives the clip a 1000 ms duration and no preparation delay, so the shadow player can
		// prepare and play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		var screen = Robolectric.buildActivity(AddMatterActivity.class, new Intent()).setup();
		AddMatterActivity act = screen.get();
		act.findViewById(R.id.addmatter_record_btn).performClick();
		// Hands back the record screen's result with the clip under the "path" extra.
		shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("path", clip.getPath()));
		View play = act.findViewById(R.id.addmatter_record_img);
		play.performClick();
		// The first tap starts playback; the private player field is read by reflection so its
		// state can be checked after the next tap stops it.
		MediaPlayer stopped = ReflectionHelpers.getField(act, "player");
		play.performClick();
		// END is the state a released MediaPlayer reaches.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(stopped).getState());
		play.performClick();
		MediaPlayer left = ReflectionHelpers.getField(act, "player");
		// Tearing the screen down during playback must release that player as well.
		screen.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(left).getState());
	}

	@Test
	public void untitledNewCoverTakesCoverAndEditKeepsRow() {
		// Both saves ask for cover: the later one takes it and the earlier one loses it, and an
		// empty name is saved as Untitled Event.
		save(new Intent().putExtra("ifStick", true), "");
		save(new Intent().putExtra("ifStick", true), "Second");
		List<Matter> all = matters();
		assertEquals("Untitled Event", all.get(0).getMatterName());
		assertEquals(0, all.get(0).getIfStick());
		assertEquals(1, all.get(1).getIfStick());

		int id = all.get(0).getId();
		// The matter_id extra opens the existing event for editing.
		AddMatterActivity edit = open(new Intent().putExtra("matter_id", id));
		assertEquals("Untitled Event", edit.nameEdit.getText().toString());
		// Done on the name field closes the keyboard.
		InputMethodManager imm = (InputMethodManager) edit.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is shown first so that Done has something to hide.
		imm.showSoftInput(edit.nameEdit, 0);
		edit.nameEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertFalse(shadowOf(imm).isSoftInputVisible());
		edit.nameEdit.setText("Renamed");
		view(edit, R.id.cover_switch).setChecked(true);
		ok(edit);
		all = matters();
		// Editing updates the same row instead of adding one, and turning cover on takes it back
		// from the other event.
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
		// Delete first asks through a GenericDialog; the event must still exist until its first
		// button is pressed.
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask instanceof GenericDialog);
		assertTrue(MatterDao.exists(act, id));
		ask.findViewById(R.id.dialog_generic_btn_button1).performClick();
		assertFalse(MatterDao.exists(act, id));
		assertTrue(act.isFinishing());
	}

	/**
	 * Presses at y 500 and moves by rows item heights (2 * textSize each); steps are (lastY - y) /
	 * height, so positive rows drag down and turn the wheel back by rows items.
	 */
	private static void drag(WheelView wheel, int rows) {
		wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 500, 0));
		wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 500 + rows * wheel.textSize * 2, 0));
	}

	@Test
	public void wheelDragWrapsWhenCyclicClampsOtherwiseAndNotifies() {
		// Items 1 to 5 sit at indexes 0 to 4, and the wheel starts at 0.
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
		// Trace: drag 2 gives index -2, wrapped to 3; non-cyclic drag 5 gives 3 - 5 = -2, clamped
		// to 0; drag -10 gives 10, clamped to 4; drag -1 gives 5, clamped to 4 again, so no fourth
		// notice.
		assertEquals(Arrays.asList(3, 0, 4), seen);
		assertEquals(4, wheel.getCurrentIndex());
	}
}
