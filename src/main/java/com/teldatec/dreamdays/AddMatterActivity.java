/*
 * Lets the user create a new event or edit a stored one, then saves it to the app_matter table.
 * onCreate checks the "matter_id" extra: a non-zero id loads the event from MatterDao into the
 * views, and zero starts a new Matter dated today. onClick and onActivityResult collect edits into
 * the shared `matter` field. These edits are a photo or gallery background, a voice clip from the
 * recording screen, a category from the category screen and a date from a wheel dialog. The OK
 * button writes the event, schedules the repeating reminder alarm, refreshes the widgets and
 * finishes with result code 10. The launching intent is kept in `resultIntent` and reused as the
 * intent for each child screen, the alarm and the result.
 */
package com.teldatec.dreamdays;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldatec.dreamdays.common.ActivityStack;
import com.teldatec.dreamdays.config.AppPaths;
import com.teldatec.dreamdays.model.Matter;
import com.teldatec.dreamdays.db.CategoryDao;
import com.teldatec.dreamdays.db.DatabaseHelper;
import com.teldatec.dreamdays.db.MatterDao;
import com.teldatec.dreamdays.util.FileUtils;
import com.teldatec.dreamdays.util.ImageSaver;
import com.teldatec.dreamdays.adapter.ListDialogAdapter;
import com.teldatec.dreamdays.widget.MonthWheelAdapter;
import com.teldatec.dreamdays.widget.NumericWheelAdapter;
import com.teldatec.dreamdays.widget.WheelView;
import com.teldatec.dreamdays.widget.dialog.ListDialog;
import com.teldatec.dreamdays.widget.dialog.OnOptionSelectedListener;
import com.teldatec.dreamdays.widget.spswitch.MySwitch;
import com.teldatec.dreamdays.widgets.DreamdaysWidget;
import com.teldatec.dreamdays.widgets.DreamdaysWidgetNext;
import com.teldatec.dreamdays.widgets.DreamdaysWidgetSmall;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

public class AddMatterActivity extends BaseActivity implements View.OnClickListener, OnOptionSelectedListener
{
	/**
	 * Bounds of the year wheel, whose item index is the year minus minYear, so 1900 is index 0 and
	 * 2100 is index 200.
	 */
	static int minYear = 1900;
	private static int maxYear = 2100;
	Context context = this;
	private Bitmap cachedBitmap;
	private Button returnButton;
	private Button okButton;
	private Button dateButton;
	private LinearLayout contentLayout;
	private Button categoryButton;
	private TextView categoryText;
	private MySwitch notifySwitch;
	private MySwitch coverSwitch;
	private Button changeBgButton;
	TextView dateText;
	private Button recordButton;
	private Button deleteButton;
	EditText nameEdit;
	/**
	 * Pattern of the text in dateText and of stored matter_time and create_time values;
	 * AlarmReceiver parses matter_time with the same pattern, so the two must stay in step.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH);
	private boolean datePickerShown = false;
	private View datePickerView = null;
	private LinearLayout datePickerContainer = null;
	/**
	 * 0 while idle and 1 while a clip plays; it is 1 only while `player` holds a started
	 * MediaPlayer.
	 */
	private int playState = 0;
	private ImageView playImage;
	private MediaPlayer player = null;
	private String voicePath;
	MatterDao matterDao;
	Matter matter;
	// 对应的是当前事件的ID
	int matterId = 0;
	private Bitmap backgroundBitmap;
	/**
	 * The intent that launched this screen, or a new one if there was none. Its target class is
	 * rewritten before each use, but extras put on it earlier stay on it. So categoryId,
	 * bgResource, matterID and hideBg also travel to later child screens, the alarm broadcast and
	 * the result.
	 */
	private Intent resultIntent;
	private TextView titleText;
	private ListDialog optionDialog;
	private String[] backgroundOptions;
	/**
	 * Timestamp base name for background files: the camera writes <name>.jpg, and the decoded copy
	 * is saved under <name>_b. It is kept across recreation by onSaveInstanceState.
	 */
	private String imageName;
	/**
	 * Category used for the default background and sent to the category screen; 1 until an event
	 * or a category result changes it.
	 */
	private int categoryId = 1;
	private GenericDialog deleteDialog;
	AlertDialog datePickerDialog;
	/**
	 * Stops and releases the player and resets playState and the play icon. It does nothing if no
	 * player is held.
	 */
	final void stopPlayback()
	{
		if (player != null)
		{
			player.stop();
			player.release();
			player = null;
			playState = 0;
			playImage.setImageResource(R.drawable.add_matter_play);
		}
	}

	/**
	 * Picks a built-in background by index. For example, index 3 looks up the drawable named
	 * detail_bg_3 by name, and any index of 6 or more uses detail_bg_6.
	 */
	private void applyBackground(int index)
	{
		if (index < 6)
		{
			String s = "detail_bg_" + index;
			int i = context.getResources().getIdentifier(s, "drawable", context.getPackageName());
			contentLayout.setBackgroundResource(i);
		}
		else
		{
			contentLayout.setBackgroundResource(R.drawable.detail_bg_6);
		}
	}

	/**
	 * Scales a text size by the screen density divided by 0.75: density 1.0 multiplies by 4/3, 1.5
	 * by 2 and 2.0 by 8/3. Integer division truncates, so 20 at 1.0 gives 80/3 = 26. Any other
	 * density string, such as 3.0, returns the size unchanged.
	 */
	private int scaleForDensity(int a)
	{
		int b = a;
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
		String str1 = String.valueOf(localDisplayMetrics.density);
		if(str1 == "0.75") return b;
		if(str1.equals("1.0")) b = 4 * a/3;
		else if(str1.equals("1.5")) b = 2 * a;
		else if(str1.equals("2.0")) b = 8 * a/3;
		return b;
	}

	/**
	 * Called only once a recording file is known to exist, so the play icon appears only for a
	 * playable path.
	 */
	private void showVoiceButton()
	{
		playImage.setVisibility(View.VISIBLE);
		recordButton.setText(R.string.edit_voice_memo);
	}

	private static boolean isSdCardMounted()
	{
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	@Override
	public final void onPhotoSourceChosen(int position){
		switch(position){
		case 0:
			// The result handler rebuilds the photo path from imageName, so the name must be set
			// before the camera starts.
			imageName = String.valueOf(System.currentTimeMillis());
			Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File file = new File(AppPaths.IMAGE_DIR);
			if(!file.exists())
				file.mkdirs();
			// EXTRA_OUTPUT makes the camera write the full image to this file instead of returning
			// data, which is why request 0 reads the file back.
			Uri uri = Uri.fromFile(new File(AppPaths.IMAGE_DIR, imageName + ".jpg"));
			i.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(i, 0);
			break;
		case 1:
			Intent i2 = new Intent();
            i2.setType("image/*");
			i2.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(i2, 1);
		}
	}
	
	/**
	 * Request codes: 0 is camera, 1 is gallery, 3 is voice recording and 4 is category. resultCode
	 * is checked only for the camera, which returns no data.
	 */
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent paramIntent)  
    {  
        super.onActivityResult(requestCode, resultCode, paramIntent);  
        switch(requestCode)  
        {  
        case 0: 
        {
        	// A cancelled camera wrote no photo, so the current background stays.
        	if (resultCode != RESULT_OK)
        		break;
        	// Rebuilds the same file path that onPhotoSourceChosen handed to the camera.
        	Uri localUri = Uri.fromFile(new File(AppPaths.IMAGE_DIR, imageName + ".jpg"));
        	if ((localUri != null) && (isSdCardMounted()))    {    	
         		// Recycles the previous background bitmap before decoding another, so two full
         		// images are not held at once.
         		if (backgroundBitmap != null) 
        			if (!backgroundBitmap.isRecycled())
        			{
        				backgroundBitmap.recycle();
        				backgroundBitmap = null;
        			}
        		// The stored picName assumes the saved copy is named with the _b suffix and a .jpg
        		// extension under IMAGE_DIR.
        		backgroundBitmap = ImageSaver.decodeAndSave(context, localUri, AppPaths.IMAGE_DIR, imageName + "_b"); 
        		Drawable localDrawable = new BitmapDrawable(backgroundBitmap);
        		// picName changes only when decoding produced a bitmap, so a failed decode leaves
        		// the earlier background path in the event.
        		if (backgroundBitmap != null){
        			contentLayout.setBackgroundDrawable(localDrawable);
        			matter.setPicName(AppPaths.IMAGE_DIR + imageName + "_b.jpg");	
        		}
        	}
        	else{
        		((BaseApplication)getApplication()).showToast("SDCard not found");
        	}
        	break;
        }
        // 从图库中选择背景图片
        case 1:
        {
        	// 如果paramIntent不为null
        	if(paramIntent != null){
        		// 选择获得图片的uri
        		Uri localUri = paramIntent.getData();
        		// 如果SDCard被挂载
        		if (isSdCardMounted())
        		{
        			// Each gallery pick gets a fresh timestamp name, so it saves to a new file
        			// rather than over the earlier one.
        			this.imageName = String.valueOf(System.currentTimeMillis());
        			// 如果backgroundBitmap不为空
              		if (backgroundBitmap != null) 
            			if (!backgroundBitmap.isRecycled())
            			{
            				backgroundBitmap.recycle();
            				backgroundBitmap = null;
            			}
	            		backgroundBitmap = ImageSaver.decodeAndSave(context, localUri, AppPaths.IMAGE_DIR, imageName + "_b");            		
             		Drawable localDrawable = new BitmapDrawable(backgroundBitmap);
             		contentLayout.setBackgroundDrawable(localDrawable);
             		matter.setPicName(AppPaths.IMAGE_DIR + imageName + "_b.jpg");            		
        		}else{
        			((BaseApplication)getApplication()).showToast("SDCard not found");
        		}           		            		
        	}
    		break;
        }
        case 3:{
        	if (paramIntent != null)  {
        		// The recording screen returns its file under "path"; it is kept only if that file
        		// exists.
        		String str = paramIntent.getStringExtra("path");
        		if(FileUtils.fileExists(str)){
        			this.voicePath = str;
        			matter.setAccVideoName(voicePath);
        			showVoiceButton();
        		}
        		   
        	}
        	break;
    	}
        case 4:
        	if(paramIntent != null)	{
        		this.categoryId = paramIntent.getIntExtra("category_id", 1);
        		// The category's built-in background is applied only when the event has no
        		// existing custom picture, so a user photo always takes priority.
        		if ((matter.getPicName() == null) || (matter.getPicName().equals("")) || (!FileUtils.fileExists(matter.getPicName())))
        			applyBackground(this.categoryId);
        		// 设置category标题
        		this.categoryText.setText(CategoryDao.getCategory(this.context, this.categoryId).getName());
        	}
        	break;
        }
	}
	public void onClick(View paramView)
	{
		// Most branches call stopPlayback first, so a playing clip does not keep running into
		// another screen or dialog.
		switch (paramView.getId()) 
		{
		// 返回按钮
		case R.id.addmatter_return_btn:{
			this.stopPlayback();
			ActivityStack.finishCurrentActivity();
			break;
		}
		// ok按钮
		case R.id.addmatter_ok_btn:{
			stopPlayback();
			if(this.matter != null)	{
				// 保存这些属性
				// 保存category信息
				String categoryName = this.categoryText.getText().toString();
				// 根据category名称查询其ID
				SQLiteDatabase categoryDb = DatabaseHelper.openDatabase(this.context, 0);
				// The category id is found from the displayed name, not from the categoryId field.
				// The last matching row wins, and no match leaves 1. This local categoryId shadows
				// the field.
				Cursor cursor = categoryDb.rawQuery("select id from app_classify where classify_name = ?", new String[]{categoryName});
				int categoryId = 1;
				while (cursor.moveToNext())
					categoryId = cursor.getInt(cursor.getColumnIndex("id"));
				cursor.close();
				categoryDb.close();
				matter.setClassifyType(categoryId);
				// 保存date
				matter.setMatterTime(this.dateText.getText().toString());
				// 保存事件的name
				if(nameEdit.getText().toString().equals(""))
					nameEdit.setText("Untitled Event");
				matter.setMatterName(nameEdit.getText().toString());
				// 保存事件的创建日期
				Date d = new Date();
				// createTime is overwritten with today's date on every save, edits included.
				matter.setCreateTime(this.dateFormat.format(d));
				// 保存背景图片路径
				if(this.matter.getPicName() == null)
					this.matter.setPicName("");
				if(this.matter.getAccVideoName() == null)
					this.matter.setAccVideoName("");
				// 保存switch
				if(this.notifySwitch.isChecked())	
					matter.setIfNotify(1);
				else
					matter.setIfNotify(0);
				if(this.coverSwitch.isChecked())
					matter.setIfStick(1);
				else 
					matter.setIfStick(0);	
				// Repeating RTC alarm with a first trigger of 0 and a period of 60000 ms,
				// so it fires about every minute. AlarmReceiver checks the events on each tick.
				AlarmManager localAlarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
				// Retargets the shared intent to AlarmReceiver. The same object, now carrying this
				// class, is later passed to setResult.
				this.resultIntent.setClass(this.context, AlarmReceiver.class);  
				// 设置alarm
		          // Request code 0 and flags 0 on every save. The same intent therefore matches
		          // the earlier PendingIntent, and the alarm is replaced rather than added.
		          PendingIntent localPendingIntent = PendingIntent.getBroadcast(this, 0, this.resultIntent, 0);
				localAlarmManager.setRepeating(AlarmManager.RTC, 0, 60000L, localPendingIntent);
				// 保存修改或者新建的事件
				Matter mt = this.matter;
				SQLiteDatabase db = DatabaseHelper.openDatabase(context, 1);
				// An existing id updates its row, and any other id inserts a new row.
				if(MatterDao.exists(context, mt.getId())){
					// Pinning is exclusive: every row's if_stict is cleared first, and the update
					// then sets it back on this row only.
					if(mt.getIfStick() > 0){
						db.execSQL("update app_matter set if_stict=0");
					}
					// 修改原有事件
					db.execSQL("update app_matter set matter_name = ? ,matter_time = ?,create_time = ?,if_notify = ?,if_stict=?,classify_type=?,acc_video_name=?,pic_name=? where id = " + mt.getId(), 
				    		new String[]{mt.getMatterName(),mt.getMatterTime(),mt.getCreateTime(),mt.getIfNotify()+"",mt.getIfStick()+"",mt.getClassifyType()+"",mt.getAccVideoName(),mt.getPicName()});
				    	db.close();
				}else{
					// 保存新的事件
					ContentValues localContentValues = new ContentValues();
					// 为ContentValues赋值
					localContentValues.put("matter_name", mt.getMatterName());
					localContentValues.put("matter_time", mt.getMatterTime());
					localContentValues.put("create_time", mt.getCreateTime());
					localContentValues.put("if_notify", this.matter.getIfNotify());
					localContentValues.put("if_stict", this.matter.getIfStick());
					localContentValues.put("classify_type", this.matter.getClassifyType());
					localContentValues.put("acc_video_name", mt.getAccVideoName());
					localContentValues.put("pic_name", mt.getPicName());
					// 排序ID
					localContentValues.put("sort_id", this.matter.getSortId());	
					// 事件写入事件表
					long l1 = db.insert("app_matter", null, localContentValues);
					// After an insert, rows with a lower id lose their pin. For example, a new id
					// of 12 clears rows 1 to 11, leaving only the new event pinned.
					if(mt.getIfStick() > 0){
						String i3 = l1+"";
						db.execSQL("update app_matter set if_stict=0 WHERE id<"+i3);																		
					}
				}
				db.close();				
			}
			// 通知widget更新
			Intent refreshIntent = new Intent(this.context, DreamdaysWidget.class);
			refreshIntent.setAction("com.teldatec.dreamdays.refresh");
            this.sendBroadcast(refreshIntent);
            DreamdaysWidgetNext.updateAll(context);
            DreamdaysWidgetSmall.updateAll(context);
			// 发送返回码
			setResult(10, resultIntent);
			ActivityStack.finishCurrentActivity();
			break;
		}
		// category按钮
		case R.id.addmatter_category_btn:{
			stopPlayback();
			// The category screen receives the current category and, only when a custom picture is
			// set, its path as bgResource.
			this.resultIntent.setClass(this.context, CategoryActivity.class);
			this.resultIntent.putExtra("categoryId", categoryId);
			if ((this.matter.getPicName() != null) && (!matter.getPicName().equals("")))
			{
				this.resultIntent.putExtra("bgResource", this.matter.getPicName());
			}
			this.resultIntent.putExtra("categoryId", categoryId);
			startActivityForResult(resultIntent, 4);
			break;
		}
		case R.id.addmatter_date_btn:{
			stopPlayback();
			if (this.datePickerShown){
				datePickerContainer.removeView(datePickerView);
				datePickerShown = false;
			}
			else{
				Calendar localCalendar = Calendar.getInstance();
				Date d = null;
				try {
					// If the displayed text does not parse, the calendar stays at today.
					d = dateFormat.parse(dateText.getText().toString());
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				if (d != null)
	            	localCalendar.setTime(d);
	            int calendarYear = localCalendar.get(Calendar.YEAR);
	            int calendarMonth = localCalendar.get(Calendar.MONTH);
	            int calendarDay = localCalendar.get(Calendar.DATE);
	            // The month lists hold 1-based month numbers, while Calendar months are 0-based,
	            // hence the +1 in the checks below.
	            String[] day_thirtyone_set = { "1", "3", "5", "7", "8", "10", "12" };
	            String[] day_thirty_set = { "4", "6", "9", "11" };
	             List<String> day_thirtyone_list = Arrays.asList(day_thirtyone_set);
	            List<String> day_thirty_list = Arrays.asList(day_thirty_set);
	            LayoutInflater localLayoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            this.datePickerView = localLayoutInflater.inflate(R.layout.time_layout, null);
	            final WheelView calendarYearView = (WheelView)this.datePickerView.findViewById(R.id.year);
	            calendarYearView.setAdapter(new NumericWheelAdapter(minYear, maxYear));
	            calendarYearView.setCyclic(false);
	            calendarYearView.setCurrentItem(calendarYear - minYear);
	            calendarYearView.textSize = scaleForDensity(calendarYearView.textSize);
	            WheelView calendarMonthView = (WheelView)this.datePickerView.findViewById(R.id.month);
	            calendarMonthView.setAdapter(new MonthWheelAdapter(1, 12));
	            calendarMonthView.setCyclic(true);
	            calendarMonthView.setCurrentItem(calendarMonth);
	            calendarMonthView.textSize = scaleForDensity(calendarMonthView.textSize);
	            WheelView calendarDayView = (WheelView)this.datePickerView.findViewById(R.id.day);
	            calendarDayView.setCyclic(true);
	            calendarDayView.textSize = scaleForDensity(calendarDayView.textSize);
	            // Sets the day count for the shown month. February uses the Gregorian leap rule:
	            // 2000 is divisible by 400 and gets 29 days, while 1900 is divisible by 100 but
	            // not 400 and gets 28.
	            if (day_thirtyone_list.contains(String.valueOf(calendarMonth + 1))){
	            	calendarDayView.setAdapter(new NumericWheelAdapter(1, 31));
	            }else if (day_thirty_list.contains(String.valueOf(calendarMonth + 1))){
	            	calendarDayView.setAdapter(new NumericWheelAdapter(1, 30));
	            }else if (((calendarYear % 4 == 0) && (calendarYear % 100 != 0)) || (calendarYear % 400 == 0))
	                calendarDayView.setAdapter(new NumericWheelAdapter(1, 29));
	            else
	                calendarDayView.setAdapter(new NumericWheelAdapter(1, 28));
	            // Wheel items are 0-based, so day 1 is index 0.
	            calendarDayView.setCurrentItem(calendarDay - 1);
	            // These listeners get the day wheel and the month-length lists. They are notified
	            // when the year wheel or the month wheel changes.
	            AddMatterDayWheelListener addMatterDayWheelListener = new AddMatterDayWheelListener(this, day_thirtyone_list, calendarMonthView, calendarDayView, day_thirty_list);
	            AddMatterMonthWheelListener addMatterMonthWheelListener = new AddMatterMonthWheelListener(this, day_thirtyone_list, calendarDayView, day_thirty_list, calendarYearView);
	            calendarYearView.addChangingListener(addMatterDayWheelListener);
	            calendarMonthView.addChangingListener(addMatterMonthWheelListener);
	            this.datePickerDialog = new AlertDialog.Builder(this).setView(this.datePickerView).show();
				Window mWindow = this.datePickerDialog.getWindow();
				mWindow.setGravity(Gravity.CENTER);
	            mWindow.setWindowAnimations(R.style.animstyle);
	            ((Button)this.datePickerView.findViewById(R.id.btn_datetime_sure)).setOnClickListener(new DateConfirmListener(this, calendarYearView, calendarMonthView, calendarDayView));
			}
			break;
		}
		// changebg按钮
		case R.id.addmatter_changebg_btn:{
			stopPlayback();
			// The dialog lists backgroundOptions, and this activity is its selection listener.
			optionDialog = new ListDialog(this);
			optionDialog.setButtonVisibility(View.GONE);
			optionDialog.setTitle("Background");
			optionDialog.setAdapter(new ListDialogAdapter(this, backgroundOptions));
			optionDialog.setOnOptionSelectedListener(this);
			optionDialog.show();
			break;
		}
		case R.id.addmatter_record_btn:{
			stopPlayback();
			// The recording screen gets the event id and the hideBg flag, and answers under
			// request code 3.
			resultIntent.setClass(context, RecordingVoiceActivity.class);
			resultIntent.putExtra("matterID", this.matterId);
			resultIntent.putExtra("hideBg", 1);
			this.startActivityForResult(resultIntent, 3);
			break;
		}
		case R.id.addmatter_record_img:{
			if(playState == 0){
				try{
					// The first tap builds a player from voicePath; any later tap while playing
					// stops and releases it through stopPlayback.
					player = new MediaPlayer();
					player.setDataSource(voicePath);
					player.prepare();
					player.start();			
					// The completion listener is passed this activity, so it can reset state when
					// the clip ends.
					player.setOnCompletionListener(new AddMatterMediaCompletionListener(this));
					playState = 1;
					playImage.setImageResource(R.drawable.pause_blue);
				}catch(IllegalArgumentException localIllegalArgumentException){
					localIllegalArgumentException.printStackTrace();	
				}catch (IllegalStateException localIllegalStateException){
					localIllegalStateException.printStackTrace();
				}catch (IOException localIOException){
					localIOException.printStackTrace();
				}
				// A clip that could not be played leaves the state idle, and its player is released.
				if (playState == 0){
					player.release();
					player = null;
				}
			}else{
				stopPlayback();
			}
			break;
		}					
		case R.id.addmatter_delete_btn:{
			stopPlayback();
			// The confirm listener gets this activity and the cancel listener closes the dialog;
			// nothing is deleted before confirmation.
			this.deleteDialog = GenericDialog.create(this, getString(R.string.event_delete_title),
					getString(R.string.event_delete_content), 
					getString(R.string.event_delete_ok), 
					new AddMatterDeleteConfirmListener(this),
					getString(R.string.event_delete_cancel),
					new CancelDialogListener(this));
			deleteDialog.show();
			break;
		}
		default:
			break;
		}
	}
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Replaces the base_layout that BaseActivity.onCreate set.
		setContentView(R.layout.add_matter_layout);
		// The camera may outlive this screen; its photo is found again under the saved name.
		if (savedInstanceState != null)
			imageName = savedInstanceState.getString("imageName");
		this.returnButton = ((Button)findViewById(R.id.addmatter_return_btn));
		this.okButton = ((Button)findViewById(R.id.addmatter_ok_btn));
		this.contentLayout = ((LinearLayout)findViewById(R.id.addmatter_layout));
		this.nameEdit = ((EditText)findViewById(R.id.addmatter_edittext));
		this.categoryButton = ((Button)findViewById(R.id.addmatter_category_btn));
		this.dateText = ((TextView)findViewById(R.id.addmatter_date_text));
		this.categoryText = ((TextView)findViewById(R.id.addmatter_category_text));
		this.dateButton = ((Button)findViewById(R.id.addmatter_date_btn));
		this.changeBgButton = ((Button)findViewById(R.id.addmatter_changebg_btn));
		this.notifySwitch = ((MySwitch)findViewById(R.id.notify_switch));
		this.coverSwitch = ((MySwitch)findViewById(R.id.cover_switch));
		this.recordButton = ((Button)findViewById(R.id.addmatter_record_btn));
		this.deleteButton = ((Button)findViewById(R.id.addmatter_delete_btn));
		this.playImage = ((ImageView)findViewById(R.id.addmatter_record_img));
		this.titleText = ((TextView)findViewById(R.id.addmatter_title));
		this.returnButton.setOnClickListener(this);
		this.okButton.setOnClickListener(this);
		this.categoryButton.setOnClickListener(this);
		this.dateButton.setOnClickListener(this);
		this.changeBgButton.setOnClickListener(this);
		this.recordButton.setOnClickListener(this);
		this.playImage.setOnClickListener(this);
		this.deleteButton.setOnClickListener(this);
		this.notifySwitch.setOnCheckedChangeListener(new AddMatterNotifySwitchListener(this));
		this.coverSwitch.setOnCheckedChangeListener(new AddMatterCoverSwitchListener(this));
		this.backgroundOptions = new String[] { 
				context.getString(R.string.wallpaper_takephoto),
				context.getString(R.string.wallpaper_cameraroll),			
				context.getString(R.string.wallpaper_cancel), }; 
		this.nameEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		this.nameEdit.setOnEditorActionListener(new EditorActionListener(this));
		this.matterDao = new MatterDao();
		this.resultIntent = getIntent();
		if(resultIntent == null)
			this.resultIntent = new Intent();
		// With no "matter_id" extra, matterId stays 0 and the screen works in New Event mode.
		matterId = this.resultIntent.getIntExtra("matter_id", matterId);
		// "ifStick" only presets the cover switch for a new event; edited events take the stored
		// value.
		boolean makeCover = this.resultIntent.getBooleanExtra("ifStick", false); 
		// 如果matterId不为0
		if (this.matterId != 0)	{
			// 设置title
			titleText.setText("Edit Event");
			// 显示delete按钮
			deleteButton.setVisibility(View.VISIBLE);
			matter = MatterDao.getMatter(this.context, this.matterId);
			// 设置开关是否被设置为ON
			if(matter.getIfNotify() == 0)
				notifySwitch.setChecked(false);
			else
				notifySwitch.setChecked(true);
			if(matter.getIfStick() == 0)
				coverSwitch.setChecked(false);
			else 
				coverSwitch.setChecked(true);
			this.categoryId = matter.getClassifyType();
			// 设置Name
			nameEdit.setText(matter.getMatterName());			
			// 如果存在背景
			if ((this.matter.getPicName() != null) && (!matter.getPicName().equals("")) && (FileUtils.fileExists(matter.getPicName())))
			{
				Drawable localDrawable = Drawable.createFromPath(matter.getPicName());
				contentLayout.setBackgroundDrawable(localDrawable);
			}else{
				applyBackground(this.categoryId);
			}
			// 设置category名称
			this.categoryText.setText(CategoryDao.getCategory(this.context, matter.getClassifyType()).getName());
			// 设置date
			dateText.setText(matter.getMatterTime());
			voicePath = matter.getAccVideoName();
			// 设置语音
			if ((FileUtils.fileExists(this.voicePath)))		
				 showVoiceButton();				
		// 如果此时是添加一个新事件
		}else{
			// 设置标题
			titleText.setText("New Event");
			// 隐藏删除按钮
			deleteButton.setVisibility(View.INVISIBLE);
			// 初始化新事件的对象
			this.matter = new Matter();
			// 设置date
			Date d = new Date();
			dateText.setText(this.dateFormat.format(d));
			// 设置开关
			notifySwitch.setChecked(true);
			if(makeCover)
				coverSwitch.setChecked(true);
			else 
				coverSwitch.setChecked(false);
			// Matches the notify switch, which starts on for new events.
			matter.setIfNotify(1);
			// 设置自动弹出键盘
			Timer localTimer = new Timer();
			ShowKeyboardTask localShowKeyboardTask = new ShowKeyboardTask(this);
			// Shows the keyboard after 500 ms, once the layout is up; the task runs on the Timer's
			// own thread.
			localTimer.schedule(localShowKeyboardTask, 500L);
		}	
	}

	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Keeps the pending photo name so request 0 can find the camera's file after recreation.
		outState.putString("imageName", imageName);
	}

	/**
	 * Releases the player and recycles bitmaps this screen still holds before it goes away.
	 */
	protected void onDestroy()
	{
		stopPlayback();
		if ((this.cachedBitmap != null) && (!this.cachedBitmap.isRecycled()))
			this.cachedBitmap.recycle();
		if (this.backgroundBitmap != null)
			if (!this.backgroundBitmap.isRecycled())
				this.backgroundBitmap.recycle();		
		super.onDestroy();
	}
	
	public void onPause(){
		super.onPause();
		// The analytics agent's pause and resume calls bracket each visit to this screen.
		MobclickAgent.onPause(this);
	}
	
	protected void onResume(){
		MobclickAgent.onResume(this);
		super.onResume();
	}
	

}
