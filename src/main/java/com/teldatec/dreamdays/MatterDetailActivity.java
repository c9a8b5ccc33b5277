/*
 * Shows one saved matter: its name, a day count to or since its date, a category background or
 * user picture, and a voice clip that can be played or paused. loadMatter picks the id from the
 * launching intent, reads the row and fills the views. The edit and record buttons open other
 * screens with request codes 10 and 3, and onActivityResult either reloads the matter or stores a
 * newly recorded clip path in the database. Share captures the window as a JPEG and sends it with
 * a text summary. Playback is stopped before opening another screen, leaving or being destroyed.
 */
package com.teldatec.dreamdays;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldatec.dreamdays.animation.ViewAnimator;
import com.teldatec.dreamdays.common.ActivityStack;
import com.teldatec.dreamdays.config.AppPaths;
import com.teldatec.dreamdays.model.Matter;
import com.teldatec.dreamdays.db.DatabaseHelper;
import com.teldatec.dreamdays.db.MatterDao;
import com.teldatec.dreamdays.util.DateUtils;
import com.teldatec.dreamdays.util.FileUtils;
import com.teldatec.dreamdays.util.FontUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class MatterDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Same object as this activity; used for resources, the DAO and database calls.
	 */
	private Context context = this;
	private TextView titleText;
	private TextView matterDayText;
	private TextView leftDayText;
	private Button returnButton;
	private Button editButton;
	private Button recordButton;
	private Button shareButton;
	RelativeLayout backgroundLayout;
	RelativeLayout centerLayout;
	private ImageView recordImage;

	private int matterId;
	private Matter matter;
	/**
	 * Must match the text in which matter times are stored; a mismatch makes parse throw, and the
	 * day count then keeps its current text.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"MMMM dd, yyyy", Locale.ENGLISH);
	/**
	 * Path of the clip that is shown and played; it starts from the stored matter and is replaced
	 * when the recorder returns an existing file.
	 */
	private String voicePath;
	/**
	 * 0 means idle or paused and 1 means playing; each tap on the record image toggles between
	 * them.
	 */
	private int playState = 0;
	/**
	 * Non-null only while a clip has been started or paused; stopPlayback relies on this to know
	 * whether anything must be released.
	 */
	private MediaPlayer mediaPlayer = null;

	/**
	 * Resolves the matter id, loads the row and fills the title, both backgrounds, the voice icon
	 * and the day count. It runs from onCreate and again after an edit returns, so every view it
	 * touches is fully reset on each call.
	 */
	private void loadMatter() {
		Intent intent = getIntent();
		// The plain extra is the default, and a recognised action replaces it with its own extra;
		// for example, action dreamday_widget reads matter_id_widget, and an unknown action keeps
		// matter_id.
		matterId = intent.getIntExtra("matter_id", 0);
		if (intent.getAction() != null) {
			if (intent.getAction().equals("dreamday_nextopen")) {
				matterId = intent.getIntExtra("matter_id_next", 0);
			} else if (intent.getAction().equals("dreamday_smallopen")) {
				matterId = intent.getIntExtra("matter_id_small", 0);
			} else if (intent.getAction().equals("dreamday_widget")) {
				matterId = intent.getIntExtra("matter_id_widget", 0);
			}
		}
		// An id of 0 means none was passed, and the views keep their layout defaults.
		if (matterId != 0) {
			// The returned matter is used without a null check, so the id must name an existing
			// row.
			matter = MatterDao.getMatter(context, matterId);
			titleText.setText(matter.getMatterName());
			Resources detailMatterResources = context.getResources();
			// The generic center background applies above type 5; for types 5 and below the name
			// is built from the type, so type 3 gives detail_centerbg3.
			int detailBg = detailMatterResources.getIdentifier("detail_other_bg",
					"drawable", context.getPackageName());
			if (matter.getClassifyType() <= 5) {
				detailBg = detailMatterResources.getIdentifier("detail_centerbg"
						+ matter.getClassifyType(), "drawable", context.getPackageName());
			} 
			centerLayout.setBackgroundResource(detailBg);
			// A user picture replaces the category background only when its path is non-empty and
			// the file still exists.
			if (matter.getPicName() != null
					&& !matter.getPicName().equals("")
					&& FileUtils.fileExists(matter.getPicName())) {

				Drawable bg = Drawable.createFromPath(matter.getPicName());
				backgroundLayout.setBackgroundDrawable(bg);

			} else {
				// Types below 6 use detail_bg_ followed by the type, so type 2 gives detail_bg_2;
				// every other type shares detail_bg_6.
				if (matter.getClassifyType() < 6) {
					Resources resources = context.getResources();
					int bgId = resources.getIdentifier("detail_bg_"
							+ matter.getClassifyType(), "drawable", context
							.getPackageName());
					backgroundLayout.setBackgroundResource(bgId);
				} else {
					backgroundLayout
							.setBackgroundResource(R.drawable.detail_bg_6);
				}
			}

			voicePath = matter.getAccVideoName();
			setRecordVisible(true);

			try {
				// A positive result counts days until the date and a negative one counts days
				// since; for example -3 shows "3" with the plural "since" label. A null or
				// unparsable date leaves the count at its layout default.
				long matterday = DateUtils.daysUntil(dateFormat.parse(matter
						.getMatterTime()));

				// Counts 0 and 1 get the singular label and 2 or more the plural; for example, 5
				// shows "5" with the plural left label.
				if (matterday >= 0) {
					if (matterday < 2)
						leftDayText.setText(context
								.getString(R.string.app_day_left));
					else
						leftDayText.setText(context
								.getString(R.string.app_days_left));
					matterDayText.setText(String.valueOf(matterday));
				} else {
					matterday = Math.abs(matterday);
					if (matterday < 2)
						leftDayText.setText(context
								.getString(R.string.app_day_since));
					else
						leftDayText.setText(context
								.getString(R.string.app_days_since));
					matterDayText.setText(String.valueOf(matterday));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Passing false hides the play icon unconditionally, which the record button does while the
	 * recorder screen is open. Passing true shows the icon only when voicePath names an existing
	 * file.
	 */
	private void setRecordVisible(boolean recordExist) {
		if (recordExist) {

			if (FileUtils.fileExists(voicePath)) {
				recordImage.setVisibility(View.VISIBLE);
			} else {
				recordImage.setVisibility(View.GONE);
			}

		} else {
			recordImage.setVisibility(View.GONE);
		}
	}

	/**
	 * Called before leaving or opening another screen so audio does not keep playing behind it; it
	 * releases the player and does nothing when none is held.
	 */
	final void stopPlayback() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			// With the state back at 0, the next tap on the icon builds a fresh player.
			playState = 0;
			recordImage.setImageResource(R.drawable.record_play);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 10 returns from the edit screen and 3 from the recorder. The result code is not
		// checked, so an edit that was backed out of still reloads the matter.
		switch (requestCode) {
		case 10:
			loadMatter();
			break;
		case 3:
			// The icon and the center view are restored even when no recording came back, undoing
			// what the record button did before it opened the recorder.
			setRecordVisible(true);
			new ViewAnimator(this).throwDownView(centerLayout);
			if (data != null) {
				String currentVoicePath = data.getStringExtra("path");

				if (FileUtils.fileExists(currentVoicePath)) {
					// The database is written only when the returned path differs from the current
					// one. For example, a matter that already has a clip is re-recorded to the
					// same voice_<id>.amr path, so no row is updated.
					boolean voiceChanged = (voicePath != null && voicePath
							.equals(currentVoicePath)) ? false : true;
					if (voiceChanged) {
						// A matter with id 0 gets no row update; only the in-memory path changes.
						if (matterId > 0 && !currentVoicePath.equals("")) {
							SQLiteDatabase database = DatabaseHelper.openDatabase(context, 1);
							database.execSQL(
									"update app_matter set acc_video_name = ? where id =?",
									new Object[] { currentVoicePath,
											String.valueOf(matterId) });
							database.close();
						}
					}
					// Assigned even when unchanged, so the next play uses the returned file.
					voicePath = currentVoicePath;
					setRecordVisible(true);
				}
			}
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_layout);

		titleText = (TextView) findViewById(R.id.matterdetail_title);
		matterDayText = (TextView) findViewById(R.id.matterdetail_matterday);
		leftDayText = (TextView) findViewById(R.id.matterdetail_leftday);
		returnButton = (Button) findViewById(R.id.matterdetail_return_btn);
		editButton = (Button) findViewById(R.id.matterdetail_edit_btn);
		recordButton = (Button) findViewById(R.id.matterdetail_record_btn);
		shareButton = (Button) findViewById(R.id.matterdetail_share_btn);
		backgroundLayout = (RelativeLayout) findViewById(R.id.matterdetail_layout);
		centerLayout = (RelativeLayout) findViewById(R.id.matterdetail_center_layout);
		recordImage = (ImageView) findViewById(R.id.matterdetail_record);
		returnButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
		recordButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		recordImage.setOnClickListener(this);
		// Views must be bound before loadMatter, which writes into them.
		loadMatter();
		matterDayText.setTypeface(FontUtil.getTypeface(context,
				"americantypewriter.ttf"));
		titleText.setTypeface(FontUtil.getTypeface(context,
				"baskerville.ttf"));
		leftDayText.setTypeface(FontUtil
				.getTypeface(context, "helveticaneueltpromd.ttf"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.matterdetail_return_btn:
			stopPlayback();
			ActivityStack.popActivity();
			ActivityStack.clearStack();
			break;
		case R.id.matterdetail_edit_btn:
			stopPlayback();
			Intent intent = new Intent();
			intent.setClass(context, AddMatterActivity.class);
			intent.putExtra("matter_id", matterId);
			// Request code 10 makes onActivityResult reload the matter when the edit screen
			// returns.
			startActivityForResult(intent, 10);
			break;
		case R.id.matterdetail_record_btn:
			stopPlayback();
			// The play icon is hidden and the center view lifted while the recorder is open; the
			// result for request 3 reverses both.
			setRecordVisible(false);
			new ViewAnimator(this).liftUpView(centerLayout);
			Intent intent2 = new Intent();
			intent2.setClass(context, RecordingVoiceActivity.class);
			// The recorder reads this as matterID; when it is 0, the recorder derives the next id
			// itself.
			intent2.putExtra("matterID", matterId);
			startActivityForResult(intent2, 3);
			break;			
		case R.id.matterdetail_share_btn:
			stopPlayback();
			try {
				// Recomputes the count and picks the singular or plural label the same way
				// loadMatter does, so the message matches the screen.
				long matterday = DateUtils.daysUntil(dateFormat.parse(matter
						.getMatterTime()));
				String dayStr;
				if (matterday >= 0) {
					if (matterday < 2)
						dayStr = context.getString(R.string.app_day_left);
					else
						dayStr = context.getString(R.string.app_days_left);
					matterDayText.setText(String.valueOf(matterday));
				} else {
					matterday = Math.abs(matterday);
					if (matterday < 2)
						dayStr = context.getString(R.string.app_day_since);
					else
						dayStr = context.getString(R.string.app_days_since);
				}

				// The decor view's drawing cache provides a bitmap of the whole window as it is
				// currently drawn.
				View matterdetailWindow = this.getWindow().getDecorView();
				matterdetailWindow.setDrawingCacheEnabled(true);
				matterdetailWindow.buildDrawingCache();
				Bitmap bitmap = matterdetailWindow.getDrawingCache();
				// Save Bitmap
				try {
					String sdcardState = Environment
							.getExternalStorageState();
					// A JPEG at quality 80 is written only when external storage is mounted;
					// otherwise no new file is written.
					if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {
						FileOutputStream outputStream = new FileOutputStream(
								AppPaths.screenshotPath);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 80,
								outputStream);
						outputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

				Intent localIntent = new Intent(Intent.ACTION_SEND);
				File imageFile = new File(AppPaths.screenshotPath);
				// Any file at the screenshot path is attached as an image, including one left by
				// an earlier share; without a file, only text is sent.
				if (imageFile.exists() && imageFile.isFile()) {
					localIntent.setType("image/*");
					localIntent.putExtra(Intent.EXTRA_STREAM,
							Uri.fromFile(imageFile));
				} else {
					localIntent.setType("text/plain");
				}
				// The subject and the body carry the same text: app name, matter name, day count
				// and its label.
				localIntent.putExtra(
						Intent.EXTRA_SUBJECT,
						context.getString(R.string.app_name) + ":"
								+ matter.getMatterName() + " , " + matterday + " "
								+ dayStr + "    http://share.example/app    ");
				localIntent.putExtra(
						Intent.EXTRA_TEXT,
						context.getString(R.string.app_name) + ":"
								+ matter.getMatterName() + " , " + matterday + " "
								+ dayStr + "    http://share.example/app    ");
				localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(Intent.createChooser(localIntent, "Share Dreamdays"));

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.matterdetail_record:
			// When the clip file is missing, the tap shows a not-found message instead of playing.
			if (FileUtils.fileExists(voicePath)) {
				// A new player is created for each start from idle, so a paused clip starts again
				// from the beginning rather than resuming; the paused player is released first.
				if (playState == 0) {
					stopPlayback();
					try {
						mediaPlayer = new MediaPlayer();
						mediaPlayer.setDataSource(voicePath);
						mediaPlayer.prepare();
						mediaPlayer.start();
						mediaPlayer
								.setOnCompletionListener(new MatterDetailMediaListener(this));
						playState = 1;
						recordImage.setImageResource(R.drawable.record_pause);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// A clip that could not be played leaves the state idle, and its player is
					// released.
					if (playState == 0) {
						mediaPlayer.release();
						mediaPlayer = null;
					}
				} else {
					
					try {
						mediaPlayer.pause();
						
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				
					playState = 0;
					recordImage.setImageResource(R.drawable.record_play);
				}
			}else{
				BaseApplication ba = (BaseApplication)getApplication();
				ba.showToast(context.getString(R.string.app_record_notfound));
			}
			break;
		}
	}
	@Override
	protected void onDestroy() {
		stopPlayback();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// MobclickAgent calls are paired, with onPause here and onResume in onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}
	@Override
	protected void onRestart() {
		
		super.onRestart();
	}
}
