package com.teldatec.dreamdays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldatec.dreamdays.config.AppPaths;
import com.teldatec.dreamdays.db.DatabaseHelper;
import com.teldatec.dreamdays.db.MatterDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MatterDetailTest {

	/** Stores an event dated `days` from today, as AddMatterActivity saves it; returns its id. */
	static int add(String name, int days, int notify, int stick) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		ContentValues v = new ContentValues();
		v.put("matter_name", name);
		v.put("matter_time", new SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH).format(c.getTime()));
		v.put("if_notify", notify);
		v.put("if_stict", stick);
		v.put("classify_type", 2);
		SQLiteDatabase db = DatabaseHelper.openDatabase(RuntimeEnvironment.getApplication(), 1);
		int id = (int) db.insert("app_matter", null, v);
		db.close();
		return id;
	}

	static <T extends Activity> T open(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	static MatterDetailActivity detail(int id) {
		return open(MatterDetailActivity.class, new Intent().putExtra("matter_id", id));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTitleDayCountAndLabel() {
		String[][] cases = { { "5", "Trip", "5", "Days Left" }, { "0", "Party", "0", "Day Left" },
				{ "-1", "Exam", "1", "Day Since" } };
		for (String[] c : cases) {
			MatterDetailActivity a = detail(add(c[1], Integer.parseInt(c[0]), 0, 0));
			assertEquals(c[1], text(a, R.id.matterdetail_title));
			assertEquals(c[2], text(a, R.id.matterdetail_matterday));
			assertEquals(c[3], text(a, R.id.matterdetail_leftday));
		}
	}

	@Test
	public void editComesBackWithTheChange() {
		int id = add("Trip", 5, 0, 0);
		MatterDetailActivity a = detail(id);
		a.findViewById(R.id.matterdetail_edit_btn).performClick();
		IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(AddMatterActivity.class.getName(), r.intent.getComponent().getClassName());
		assertEquals(id, r.intent.getIntExtra("matter_id", 0));
		// What AddMatterActivity writes on save before it returns result 10.
		SQLiteDatabase db = DatabaseHelper.openDatabase(a, 1);
		db.execSQL("update app_matter set matter_name = 'Cruise' where id = ?", new Object[] { id });
		db.close();
		shadowOf(a).receiveResult(r.intent, 10, null);
		assertEquals("Cruise", text(a, R.id.matterdetail_title));
	}

	private static void touch(Activity a, int action) {
		a.findViewById(R.id.recording_btn).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	@Test
	public void recordedMemoIsSavedAndPlays() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		int id = add("Trip", 5, 0, 0);
		MatterDetailActivity a = detail(id);
		a.findViewById(R.id.matterdetail_record_btn).performClick();
		IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(3, r.requestCode);
		RecordingVoiceActivity rec = open(RecordingVoiceActivity.class, r.intent);
		touch(rec, MotionEvent.ACTION_DOWN);
		Thread.sleep(1500);
		touch(rec, MotionEvent.ACTION_UP);
		assertTrue(rec.isFinishing());
		Intent result = shadowOf(rec).getResultIntent();
		String path = result.getStringExtra("path");
		assertEquals(AppPaths.voiceDir + "voice_" + id + ".amr", path);
		// The emulated recorder writes no audio, so the clip is put in place here.
		new File(path).createNewFile();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
		shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, result);
		assertEquals(path, MatterDao.getMatter(a, id).getAccVideoName());
		ImageView play = a.findViewById(R.id.matterdetail_record);
		play.performClick();
		assertEquals(R.drawable.record_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
		play.performClick();
		assertEquals(R.drawable.record_play, shadowOf(play.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void shortPressRecordsNothing() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		RecordingVoiceActivity rec = open(RecordingVoiceActivity.class, new Intent().putExtra("matterID", 1));
		touch(rec, MotionEvent.ACTION_DOWN);
		touch(rec, MotionEvent.ACTION_UP);
		assertEquals(rec.getString(R.string.app_record_tooshort), ShadowToast.getTextOfLatestToast());
		assertFalse(rec.isFinishing());
	}

	@Test
	public void shareWritesScreenshotAndOffersChooser() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File(AppPaths.rootDir).mkdirs();
		MatterDetailActivity a = detail(add("Trip", 5, 0, 0));
		a.findViewById(R.id.matterdetail_share_btn).performClick();
		assertTrue(new File(AppPaths.screenshotPath).isFile());
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/*", send.getType());
		assertEquals("Dreamdays:Trip , 5 Days Left    http://share.example/app    ",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void openedFromMainListAndReturnsToIt() {
		add("Trip", 5, 0, 0);
		MainActivity main = open(MainActivity.class, new Intent());
		main.listView.getAdapter().getView(0, null, main.listView).findViewById(R.id.main_item_cellimg)
				.performClick();
		MatterDetailActivity a = open(MatterDetailActivity.class, shadowOf(main).getNextStartedActivity());
		assertEquals("Trip", text(a, R.id.matterdetail_title));
		a.findViewById(R.id.matterdetail_return_btn).performClick();
		assertTrue(a.isFinishing());
		assertFalse(main.isFinishing());
	}
}
