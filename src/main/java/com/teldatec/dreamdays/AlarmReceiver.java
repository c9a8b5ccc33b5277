/*
 * Handles each broadcast from the repeating alarm that AddMatterActivity schedules about once a
 * minute. Each call counts a tick, and on the 60th it refreshes all three widgets and resets the
 * count. It then walks the events returned by MatterDao.getMatters(context, 0). An event gets a
 * notification when its day at 09:30 falls in the current minute and its notify flag is 1. Tapping
 * the notification opens MainActivity with the event id as "warmId".
 */
package com.teldatec.dreamdays;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.teldatec.dreamdays.model.Matter;
import com.teldatec.dreamdays.db.MatterDao;
import com.teldatec.dreamdays.widgets.DreamdaysWidget;
import com.teldatec.dreamdays.widgets.DreamdaysWidgetNext;
import com.teldatec.dreamdays.widgets.DreamdaysWidgetSmall;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

public class AlarmReceiver extends BroadcastReceiver
{
	/**
	 * Same pattern as AddMatterActivity stores in matter_time, so stored dates parse here.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH);
	/**
	 * Minute resolution: formatted times are equal anywhere within the same minute.
	 */
	private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
	/**
	 * Counts calls on this receiver instance; the 60th call refreshes the widgets and resets it to
	 * 0.
	 */
	private int tickCount = 0;

	public void onReceive(Context context, Intent intent)
	{	
		this.tickCount = (1 + this.tickCount);
		if (this.tickCount == 60){
			Intent broadcastIntent = new Intent(context, DreamdaysWidget.class);
			broadcastIntent.setAction("com.teldatec.dreamdays.refresh");
			context.sendBroadcast(broadcastIntent);
			DreamdaysWidgetNext.updateAll(context);
			DreamdaysWidgetSmall.updateAll(context);
			this.tickCount = 0;						
		}
		int classifyId = 0;
		Iterator<Matter> localIterator = MatterDao.getMatters(context, classifyId).iterator();
		while (true){
			if (!localIterator.hasNext()){
				return;
			}
			// 取出下一个事件
			Matter matter = localIterator.next();
			String matterDate = matter.getMatterTime();
			Date date = null;
			try {
				date = dateFormat.parse(matterDate);
			} catch (Exception e1) {
				// An event with a null or unparsable date is skipped.
				e1.printStackTrace();
				continue;
			}
			// Moves the parsed midnight to 09:30 local time, the reminder moment for the event's
			// day.
			date.setHours(9);
			date.setMinutes(30);
			Date currentDate = new Date(System.currentTimeMillis());
			String curDateTime = dateTimeFormat.format(currentDate);
			String matterDateTime = this.dateTimeFormat.format(date);
			// Compares to the minute, so a tick that lands in 09:30 of the event's day triggers
			// the reminder.
			if (curDateTime.equals(matterDateTime))	{
				if (matter.getIfNotify() == 1){
					Notification notification = new Notification();
					notification.icon = R.drawable.ic_launcher;
					notification.when = System.currentTimeMillis();
					notification.tickerText = context.getString(R.string.app_name);
					notification.defaults = Notification.DEFAULT_SOUND;
					notification.audioStreamType = Notification.STREAM_DEFAULT;
				    notification.flags = Notification.FLAG_AUTO_CANCEL;
					NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
					String notificationTitle = context.getString(R.string.app_name);
					String notificationMsg = context.getString(R.string.alarm_title) + matter.getMatterName();
					Intent intent2 = new Intent();
					ComponentName component = new ComponentName("com.teldatec.dreamdays", "com.teldatec.dreamdays.MainActivity");
					intent2.setComponent(component);
					intent2.putExtra("warmId", matter.getId());
					// The one PendingIntent takes this event's id, replacing an earlier event's.
					PendingIntent mPendingIntent = PendingIntent.getActivity(context, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
					notification = Notification.Builder.recoverBuilder(context, notification).setContentTitle(notificationTitle).setContentText(notificationMsg).setContentIntent(mPendingIntent).build();
					// Using id 1 every time means a newer reminder replaces the one already shown.
					mNotificationManager.notify(1, notification);
				}					
			}
				
		}
		
	}
}
