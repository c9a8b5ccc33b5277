/*
 * Tests the three home-screen widget providers, the list widget's remote views factory, the
 * providers' refresh timers and AlarmReceiver's notifications. The Host shadow applies an update
 * sent to a provider's ComponentName to every widget id of that provider, so a view taken from
 * widget() shows later pushes. Events are seeded with MatterDetailTest.add, and halfPastNine moves
 * the clock that the instrumented app classes read.
 */
package com.teldatec.dreamdays;

import static com.teldatec.dreamdays.MatterDetailTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.appwidget.*;
import android.content.*;
import android.os.SystemClock;
import android.view.View;
import android.widget.*;

import com.teldatec.dreamdays.db.MatterDao;
import com.teldatec.dreamdays.widgets.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
// Instrumented app classes read System.currentTimeMillis from SystemClock.
@Config(shadows = WidgetAlarmTest.Host.class, instrumentedPackages = "com.teldatec.dreamdays")
public class WidgetAlarmTest {
	/** Like a home screen: an update sent to a provider reaches all its widgets. */
	@Implements(AppWidgetManager.class)
	public static class Host extends ShadowAppWidgetManager {
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			// Forwards to the id-array overload, which updates each widget created for this
			// provider.
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	private final Application ctx = RuntimeEnvironment.getApplication();

	private View widget(Class<? extends AppWidgetProvider> c, int layout) throws Exception {
		// Host is the shadow registered in @Config, so the extract cast holds.
		Host host = Shadow.extract(AppWidgetManager.getInstance(ctx));
		var v = host.getViewFor(host.createWidget(c, layout));
		// onUpdate starts a refresh timer: let its first pass end.
		Thread.sleep(1000);
		return v;
	}

	private static String shown(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String cls(Intent i) {
		return i.getComponent().getClassName();
	}

	/**
	 * Widget clicks start activities from the application context, so the started intent is read
	 * from ctx's shadow.
	 */
	private Intent click(View v, int id) {
		v.findViewById(id).performClick();
		return shadowOf(ctx).getNextStartedActivity();
	}

	@Test
	public void listWidgetShowsFourRowsAndOpensScreens() throws Exception {
		for (int i = 1; i <= 5; i++)
			add("Event" + i, i, 0, 0);
		var w = widget(DreamdaysWidget.class, R.layout.dreamdaysappwidget);
		assertEquals(MainActivity.class.getName(), cls(click(w, R.id.dreamdaywidget_seeall)));
		assertEquals(AddMatterActivity.class.getName(), cls(click(w, R.id.dreamdaywidget_createnew)));
		// Five events are seeded, but the factory reports four rows. Row 1 is Event2, two days
		// away.
		var f = Robolectric.setupService(WidgetUpdateService.class).onGetViewFactory(new Intent());
		// Loads the data; the count is read after this call.
		f.onDataSetChanged();
		assertEquals(4, f.getCount());
		var rv = f.getViewAt(1);
		// Marks the views as a collection child so that apply stores the row's fill-in response in
		// the view tag read below.
		rv.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
		var row = rv.apply(ctx, null);
		assertEquals("Event2", shown(row, R.id.widget_item_titleText));
		assertEquals("2", shown(row, R.id.widget_item_daymatter));
		// A row tap fills the list's template in, as a home screen does.
		RemoteViews.RemoteResponse tap = (RemoteViews.RemoteResponse) row.getTag(com.android.internal.R.id.fillInIntent);
		var open = new Intent(ctx, MatterDetailActivity.class);
		// The first element of the launch options is the fill-in intent. fillIn with flags 0
		// copies only the fields that `open` does not already have.
		open.fillIn(tap.getLaunchOptions(row).first, 0);
		assertEquals("Event2", text(open(MatterDetailActivity.class, open), R.id.matterdetail_title));
	}

	@Test
	public void nextWidgetPrefersTodayThenUpcomingThenPast() throws Exception {
		add("Past", -1, 0, 0);
		int far = add("Far", 9, 0, 0);
		int near = add("Near", 2, 0, 0);
		int today = add("Today", 0, 0, 0);
		var w = widget(DreamdaysWidgetNext.class, R.layout.dreamdaysappwidget_next);
		assertEquals("Today", shown(w, R.id.widgetnext_titleText));
		// Each group of deletions is paired by index with the title expected afterwards.
		int[][] deleted = { { today }, { near, far } };
		String[] shown = { "Near", "Past" };
		for (int i = 0; i < 2; i++) {
			for (int id : deleted[i])
				MatterDao.delete(ctx, id);
			DreamdaysWidgetNext.updateAll(ctx);
			assertEquals(shown[i], shown(w, R.id.widgetnext_titleText));
		}
	}

	@Test
	public void smallWidgetFollowsCoverSavedAndDeletedOnAddScreen() throws Exception {
		var w = widget(DreamdaysWidgetSmall.class, R.layout.dreamdaysappwidget_small);
		var create = click(w, R.id.smallwidget_btn);
		assertEquals(AddMatterActivity.class.getName(), cls(create));
		// The small widget's button opens the add screen with ifStick set to true.
		assertTrue(create.getBooleanExtra("ifStick", false));
		// A plain event exists too, so the widget title below must come from the saved cover
		// event.
		add("Plain", 1, 0, 0);
		var a = open(AddMatterActivity.class, create);
		a.nameEdit.setText("Cover");
		a.findViewById(R.id.addmatter_ok_btn).performClick();
		// After the save, the widget shows the new cover event with a count of 0.
		assertEquals("Cover", shown(w, R.id.smallwidget_title));
		assertEquals("0", shown(w, R.id.smallwidget_matterday));
		var edit = open(AddMatterActivity.class, new Intent().putExtra("matter_id", MatterDao.getStickMatter(ctx).getId()));
		edit.findViewById(R.id.addmatter_delete_btn).performClick();
		((Dialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).findViewById(R.id.dialog_generic_btn_button1).performClick();
		assertEquals("", shown(w, R.id.smallwidget_title));
	}

	@Test
	public void eachProviderKeepsOneRefreshTimerUntilDisabled() throws Exception {
		for (var c : List.of(DreamdaysWidget.class, DreamdaysWidgetNext.class, DreamdaysWidgetSmall.class)) {
			AppWidgetProvider p = c.getDeclaredConstructor().newInstance();
			// An empty id array is enough to start the timer.
			p.onUpdate(ctx, AppWidgetManager.getInstance(ctx), new int[0]);
			Timer first = ReflectionHelpers.getStaticField(c, "timer");
			p.onUpdate(ctx, AppWidgetManager.getInstance(ctx), new int[0]);
			Timer second = ReflectionHelpers.getStaticField(c, "timer");
			p.onDisabled(ctx);
			for (Timer t : new Timer[] { first, second })
				assertThrows(IllegalStateException.class, () -> t.schedule(new TimerTask() {
					public void run() {
					}
				}, 1));
		}
	}

	/**
	 * Sets the emulated clock to 09:30 today; the seconds come from the current time.
	 */
	private static void halfPastNine() {
		var c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 9);
		c.set(Calendar.MINUTE, 30);
		// The instrumented app reads this emulated time (see the note on the class).
		SystemClock.setCurrentTimeMillis(c.getTimeInMillis());
	}

	@Test
	public void eventWithoutDateIsSkippedOrShownWithoutCount() throws Exception {
		halfPastNine();
		add("Party", 0, 1, 0);
		int undated = add("Undated", 1, 1, 1);
		var db = com.teldatec.dreamdays.db.DatabaseHelper.openDatabase(ctx, 1);
		db.execSQL("update app_matter set matter_time = null where id = ?", new Object[] { undated });
		db.close();
		assertEquals("Party", shown(widget(DreamdaysWidgetNext.class, R.layout.dreamdaysappwidget_next), R.id.widgetnext_titleText));
		assertEquals("Undated", shown(widget(DreamdaysWidgetSmall.class, R.layout.dreamdaysappwidget_small), R.id.smallwidget_title));
		new AlarmReceiver().onReceive(ctx, new Intent());
		assertEquals(1, shadowOf(ctx.getSystemService(NotificationManager.class)).getAllNotifications().size());
		assertEquals("Undated", text(detail(undated), R.id.matterdetail_title));
	}

	@Test
	public void alarmAtHalfPastNineNotifiesOnlyEventsWithReminder() {
		halfPastNine();
		var nm = ctx.getSystemService(NotificationManager.class);
		add("Quiet", 0, 0, 0);
		new AlarmReceiver().onReceive(ctx, new Intent());
		assertEquals(0, shadowOf(nm).getAllNotifications().size());
		int id = add("Party", 0, 1, 0);
		add("Later", 1, 1, 0);
		new AlarmReceiver().onReceive(ctx, new Intent());
		var all = shadowOf(nm).getAllNotifications();
		assertEquals(1, all.size());
		assertEquals("Today is the day: Party", all.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// getSavedIntent returns the intent wrapped in the notification's content PendingIntent.
		var open = shadowOf(all.get(0).contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), cls(open));
		assertEquals(id, open.getIntExtra("warmId", 0));
		// A second event's notification opens that event.
		int gig = add("Gig", 0, 1, 0);
		new AlarmReceiver().onReceive(ctx, new Intent());
		// The assertion expects the entry at index 0 to be Gig's, with Gig's own id as warmId.
		var latest = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("Today is the day: Gig", latest.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(gig, shadowOf(latest.contentIntent).getSavedIntent().getIntExtra("warmId", 0));
	}
}
