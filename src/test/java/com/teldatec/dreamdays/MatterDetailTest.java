/*
 * Tests the event detail screen, the voice recording screen and sharing, using events written
 * directly into the database. The static helpers add, open, detail and text are also used by
 * WidgetAlarmTest through a static import. Before each test, mountStorage reports external storage
 * as mounted and creates the app's root folder, which the recording and screenshot paths sit
 * under.
 */
package com.teldatec.dreamdays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.*;

import com.teldatec.dreamdays.config.AppPaths;
import com.teldatec.dreamdays.db.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class MatterDetailTest {

	/** Saves an event `days` from today as AddMatterActivity does; returns its id. */
	static int add(String name, int days, int notify, int stick) {
		Calendar c = Calendar.getInstance();
		// Calendar.DATE rolls over month and year ends, so any offset gives a valid date.
		c.add(Calendar.DATE, days);
		ContentValues v = new ContentValues();
		v.put("matter_name", name);
		v.put("matter_time", new SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH).format(c.getTime()));
		v.put("if_notify", notify);
		v.put("if_stict", stick);
		// Every event made here is in category 2.
		v.put("classify_type", 2);
		var db = DatabaseHelper.openDatabase(RuntimeEnvironment.getApplication(), 1);
		int id = (int) db.insert("app_matter", null, v);
		db.close();
		return id;
	}

	/**
	 * setup runs the activity through create, start and resume before it is returned.
	 */
	static <T extends Activity> T open(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	static MatterDetailActivity detail(int id) {
		return open(MatterDetailActivity.class, new Intent().putExtra("matter_id", id));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File(AppPaths.rootDir).mkdirs(); // as StartupActivity does
	}

	@Test
	public void showsTitleDayCountAndLabel() {
		// Each case lists day offset, name and expected label. An offset of 0 gives the singular
		// "Day Left", and a negative offset gives "Day Since".
		String[][] cases = { { "5", "Trip", "Days Left" }, { "0", "Party", "Day Left" }, { "-1", "Exam", "Day Since" } };
		for (String[] c : cases) {
			int days = Integer.parseInt(c[0]);
			var a = detail(add(c[1], days, 0, 0));
			assertEquals(c[1], text(a, R.id.matterdetail_title));
			// The count is shown without a sign: an offset of -1 shows "1".
			assertEquals("" + Math.abs(days), text(a, R.id.matterdetail_matterday));
			assertEquals(c[2], text(a, R.id.matterdetail_leftday));
		}
	}

	@Test
	public void editComesBackWithTheChange() {
		int id = add("Trip", 5, 0, 0);
		var a = detail(id);
		a.findViewById(R.id.matterdetail_edit_btn).performClick();
		var r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(AddMatterActivity.class.getName(), r.intent.getComponent().getClassName());
		assertEquals(id, r.intent.getIntExtra("matter_id", 0));
		// AddMatterActivity saves, then returns result 10.
		var db = DatabaseHelper.openDatabase(a, 1);
		db.execSQL("update app_matter set matter_name = 'Cruise' where id = ?", new Object[] { id });
		db.close();
		// Result code 10, not RESULT_OK, makes the detail screen reload and show the renamed
		// event.
		shadowOf(a).receiveResult(r.intent, 10, null);
		assertEquals("Cruise", text(a, R.id.matterdetail_title));
	}

	/**
	 * A single event at (0,0) with time 0, sent to the hold-to-record button.
	 */
	private static void touch(Activity a, int action) {
		a.findViewById(R.id.recording_btn).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	@Test
	public void recordedMemoIsSavedAndPlays() throws Exception {
		int id = add("Trip", 5, 0, 0);
		var screen = Robolectric.buildActivity(MatterDetailActivity.class, new Intent().putExtra("matter_id", id)).setup();
		var a = screen.get();
		a.findViewById(R.id.matterdetail_record_btn).performClick();
		var r = shadowOf(a).getNextStartedActivityForResult();
		// The detail screen asks for the recording with request code 3, and the recording screen
		// is opened with that same intent.
		assertEquals(3, r.requestCode);
		var rec = open(RecordingVoiceActivity.class, r.intent);
		touch(rec, MotionEvent.ACTION_DOWN);
		// Held for two seconds; an immediate release is rejected as too short (see
		// shortPressRecordsNothing).
		Thread.sleep(2000);
		touch(rec, MotionEvent.ACTION_UP);
		assertTrue(rec.isFinishing());
		var result = shadowOf(rec).getResultIntent();
		String path = result.getStringExtra("path");
		// The clip path is the voice folder plus "voice_", the event id and ".amr".
		assertEquals(AppPaths.voiceDir + "voice_" + id + ".amr", path);
		// The emulated recorder writes no file.
		new File(path).createNewFile();
		shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, result);
		// The returned path is stored on the event as its accVideoName.
		assertEquals(path, MatterDao.getMatter(a, id).getAccVideoName());
		ImageView play = a.findViewById(R.id.matterdetail_record);
		// The emulated player cannot open the clip yet: it is not shown as playing.
		play.performClick();
		assertEquals(R.drawable.record_play, shadowOf(play.getDrawable()).getCreatedFromResId());
		// Registers a 1000 ms clip with no preparation delay, so the player can open the file from
		// now on.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
		// With the clip registered, each tap toggles the icon: first pause while playing, then
		// play again.
		for (int icon : new int[] { R.drawable.record_pause, R.drawable.record_play }) {
			play.performClick();
			assertEquals(icon, shadowOf(play.getDrawable()).getCreatedFromResId());
		}
		// Playing again starts a new player and releases the paused one.
		MediaPlayer paused = ReflectionHelpers.getField(a, "mediaPlayer");
		play.performClick();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(paused).getState());
		MediaPlayer left = ReflectionHelpers.getField(a, "mediaPlayer");
		// Destroying the screen releases the player still held in mediaPlayer.
		screen.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(left).getState());
	}

	@Test
	public void shortPressRecordsNothing() {
		var rec = open(RecordingVoiceActivity.class, null);
		touch(rec, MotionEvent.ACTION_DOWN);
		touch(rec, MotionEvent.ACTION_UP);
		// A release right after the press shows the too-short toast and keeps the screen open.
		assertEquals(rec.getString(R.string.app_record_tooshort), ShadowToast.getTextOfLatestToast());
		assertFalse(rec.isFinishing());
	}

	@Test
	public void heldPastTheLimitReturnsTheClipAndLostStorageStopsTheRecorder() throws Exception {
		var rec = open(RecordingVoiceActivity.class, null);
		touch(rec, MotionEvent.ACTION_DOWN);
		Thread.sleep(100);
		// Pushes the elapsed time past the limit without a long real wait.
		rec.elapsedSeconds = 300;
		// Polls for up to 50 × 100 ms = 5 s while the state is still 1, idling the main looper
		// each pass so work posted by the recorder runs.
		for (int i = 0; i < 50 && rec.recordState == 1; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(2, rec.recordState);
		touch(rec, MotionEvent.ACTION_UP);
		assertTrue(rec.isFinishing());
		// After the limit, releasing finishes the screen and returns the clip path as the result.
		assertEquals(rec.filePath, shadowOf(rec).getResultIntent().getStringExtra("path"));

		rec = open(RecordingVoiceActivity.class, null);
		touch(rec, MotionEvent.ACTION_DOWN);
		// Storage is unmounted between press and release. The assertion then expects the wrapped
		// recorder's inner recorder field to be null.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		touch(rec, MotionEvent.ACTION_UP);
		assertNull(ReflectionHelpers.getField(rec.recorder, "recorder"));
	}

	@Test
	public void shareWritesScreenshotAndOffersChooser() {
		var a = detail(add("Trip", 5, 0, 0));
		a.findViewById(R.id.matterdetail_share_btn).performClick();
		assertTrue(new File(AppPaths.screenshotPath).isFile());
		Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/*", send.getType());
		assertEquals("Dreamdays:Trip , 5 Days Left    http://share.example/app    ",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void openedFromMainListAndReturnsToIt() {
		add("Trip", 5, 0, 0);
		var main = open(MainActivity.class, null);
		// getView inflates a fresh row for position 0, and the click goes to its cell image.
		main.listView.getAdapter().getView(0, null, main.listView).findViewById(R.id.main_item_cellimg)
				.performClick();
		var a = open(MatterDetailActivity.class, shadowOf(main).getNextStartedActivity());
		assertEquals("Trip", text(a, R.id.matterdetail_title));
		a.findViewById(R.id.matterdetail_return_btn).performClick();
		// Return closes only the detail screen; the main screen stays alive.
		assertTrue(a.isFinishing());
		assertFalse(main.isFinishing());
	}
}
