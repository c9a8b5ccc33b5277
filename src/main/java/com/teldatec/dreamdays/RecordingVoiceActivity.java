/*
 * Records a voice clip for one matter to a fixed file named after its id, and returns that path to
 * the caller. The touch listener starts and stops the recorder, and a timer thread counts seconds
 * and posts messages to the handler, which stops recording at the time limit. recordState,
 * elapsedSeconds, recorder and resultIntent are package fields that these helper classes read and
 * write directly.
 */
package com.teldatec.dreamdays;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.teldatec.dreamdays.config.AppPaths;
import com.teldatec.dreamdays.db.DatabaseHelper;
import com.teldatec.dreamdays.util.VoiceRecorder;
import com.umeng.analytics.MobclickAgent;

public class RecordingVoiceActivity extends Activity {
	private Button recordButton;
	/**
	 * 0 is idle, 1 recording and 2 stopped; the touch listener, the timer thread and the handler
	 * all read this value.
	 */
	int recordState = 0;
	private RelativeLayout mainLayout;
	RelativeLayout recordingLayout = null;
	ImageView recordImage;

	Context context = this;
	VoiceRecorder recorder;
	String filePath;
	private final String voiceDir = AppPaths.voiceDir;
	private int matterId = 0;

	/**
	 * Seconds recorded, advanced in steps of 0.2 by the timer thread; a value of 1 or less at
	 * release counts as too short.
	 */
	float elapsedSeconds;
	Intent resultIntent = null;
	/**
	 * Created while the activity is constructed on the main thread, so messages from the timer
	 * thread are handled there.
	 */
	Handler handler = new RecordingHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.record_voice);
		recordButton = (Button) findViewById(R.id.recording_btn);
		recordImage = (ImageView) findViewById(R.id.recording_img);
		mainLayout = (RelativeLayout) findViewById(R.id.recording_main_layout);
		recordingLayout = (RelativeLayout) findViewById(R.id.recording_layout);
		mainLayout.setOnClickListener(new ConfirmClickListener(this));
		recordButton.setOnTouchListener(new RecordTouchListener(this));
		// The launching intent is reused as the result, so its extras come back too. path starts
		// empty so that a plain confirm returns no clip.
		resultIntent = this.getIntent();
		matterId = resultIntent.getIntExtra("matterID", 0);
		resultIntent.putExtra("path", "");
		// With no id given, the new matter's id is taken as one more than the largest existing id;
		// for example, a maximum of 7 gives voice_8.amr.
		if (matterId == 0) {
			int newMatterId = 1;
			SQLiteDatabase db = DatabaseHelper.openDatabase(this, 0);

			Cursor cursor = db.rawQuery(
					"select max(id) as id from app_matter", null);

			while (cursor.moveToNext()) {
				newMatterId = cursor.getInt(cursor.getColumnIndex("id"));
			}
			cursor.close();
			db.close();
			newMatterId = newMatterId + 1;
			matterId = newMatterId;

		}

		filePath = voiceDir + "voice_" + matterId + ".amr";
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

}
