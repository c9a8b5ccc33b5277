package com.teldatec.dreamdays;

import static com.teldatec.dreamdays.MatterDetailTest.add;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService.RemoteViewsFactory;
import android.widget.TextView;

import com.teldatec.dreamdays.db.MatterDao;
import com.teldatec.dreamdays.widgets.DreamdaysWidget;
import com.teldatec.dreamdays.widgets.DreamdaysWidgetNext;
import com.teldatec.dreamdays.widgets.DreamdaysWidgetSmall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetAlarmTest.Host.class)
public class WidgetAlarmTest {
	/** As on a real home screen, an update sent to a provider reaches each of its widgets. */
	@Implements(AppWidgetManager.class)
	public static class Host extends ShadowAppWidgetManager {
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	private final Context ctx = RuntimeEnvironment.getApplication();

	private View widget(Class<? extends AppWidgetProvider> c, int layout) throws Exception {
		Host host = Shadow.extract(AppWidgetManager.getInstance(ctx));
		View v = host.getViewFor(host.createWidget(c, layout));
		// Let the refresh timer started by onUpdate run its first pass.
		Thread.sleep(300);
		return v;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private Intent click(View v, int id) {
		v.findViewById(id).performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void listWidgetShowsFourRowsAndOpensScreens() throws Exception {
		for (int i = 1; i <= 5; i++)
			add("Event" + i, i, 0, 0);
		View w = widget(DreamdaysWidget.class, R.layout.dreamdaysappwidget);
		assertEquals(MainActivity.class.getName(), click(w, R.id.dreamdaywidget_seeall).getComponent().getClassName());
		assertEquals(AddMatterActivity.class.getName(), click(w, R.id.dreamdaywidget_createnew).getComponent().getClassName());
		RemoteViewsFactory f = Robolectric.setupService(WidgetUpdateService.class).onGetViewFactory(new Intent());
		f.onDataSetChanged();
		assertEquals(4, f.getCount());
		RemoteViews rv = f.getViewAt(1);
		rv.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
		View row = rv.apply(ctx, null);
		assertEquals("Event2", text(row, R.id.widget_item_titleText));
		assertEquals("2", text(row, R.id.widget_item_daymatter));
		// A tap on the row fills the list's template intent in, as the home screen does.
		RemoteViews.RemoteResponse tap = (RemoteViews.RemoteResponse) row.getTag(com.android.internal.R.id.fillInIntent);
		Intent open = new Intent(ctx, MatterDetailActivity.class);
		open.fillIn(tap.getLaunchOptions(row).first, 0);
		assertEquals("Event2", MatterDetailTest.text(MatterDetailTest.open(MatterDetailActivity.class, open), R.id.matterdetail_title));
	}

	@Test
	public void nextWidgetPrefersTodayThenUpcomingThenPast() throws Exception {
		add("Past", -1, 0, 0);
		int far = add("Far", 9, 0, 0);
		int near = add("Near", 2, 0, 0);
		int today = add("Today", 0, 0, 0);
		View w = widget(DreamdaysWidgetNext.class, R.layout.dreamdaysappwidget_next);
		assertEquals("Today", text(w, R.id.widgetnext_titleText));
		int[][] deleted = { { today }, { near, far } };
		String[] shown = { "Near", "Past" };
		for (int i = 0; i < 2; i++) {
			for (int id : deleted[i])
				MatterDao.delete(ctx, id);
			DreamdaysWidgetNext.updateAll(ctx);
			assertEquals(shown[i], text(w, R.id.widgetnext_titleText));
		}
	}

	@Test
	public void smallWidgetShowsCoverOrOffersToCreateIt() throws Exception {
		View w = widget(DreamdaysWidgetSmall.class, R.layout.dreamdaysappwidget_small);
		Intent create = click(w, R.id.smallwidget_btn);
		assertEquals(AddMatterActivity.class.getName(), create.getComponent().getClassName());
		assertTrue(create.getBooleanExtra("ifStick", false));
		add("Plain", 1, 0, 0);
		add("Cover", 3, 0, 1);
		DreamdaysWidgetSmall.updateAll(ctx);
		assertEquals("Cover", text(w, R.id.smallwidget_title));
		assertEquals("3", text(w, R.id.smallwidget_matterday));
	}

	@Test
	public void alarmAtHalfPastNineNotifiesOnlyEventsWithReminder() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 9);
		c.set(Calendar.MINUTE, 30);
		SystemClock.setCurrentTimeMillis(c.getTimeInMillis());
		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		add("Quiet", 0, 0, 0);
		new AlarmReceiver().onReceive(ctx, new Intent());
		assertEquals(0, shadowOf(nm).getAllNotifications().size());
		int id = add("Party", 0, 1, 0);
		add("Later", 1, 1, 0);
		new AlarmReceiver().onReceive(ctx, new Intent());
		List<Notification> all = shadowOf(nm).getAllNotifications();
		assertEquals(1, all.size());
		assertEquals("Today is the day: Party", all.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent open = shadowOf(all.get(0).contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(id, open.getIntExtra("warmId", 0));
	}
}
