/*
 * Drives the single-event widget, which shows whichever matter comes next and how many days remain
 * or have passed. sortByTime loads matters from MatterDao, buckets them by day distance into
 * today, upcoming and past, and concatenates the buckets. findNextMatter takes the head of that
 * list, and updateWidget renders it into one RemoteViews pushed to every instance of this
 * provider. The same rendering runs from onUpdate and from updateAll, which RefreshTask calls
 * hourly on its Timer thread. Both paths lock on this class, because updateWidget and sortByTime
 * are static synchronized and share the static dateFormat.
 */
package com.teldatec.dreamdays.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.teldatec.dreamdays.MatterDetailActivity;
import com.teldatec.dreamdays.R;
import com.teldatec.dreamdays.model.Matter;
import com.teldatec.dreamdays.db.MatterDao;
import com.teldatec.dreamdays.util.DateUtils;
import com.teldatec.dreamdays.util.FutureDateComparator;
import com.teldatec.dreamdays.util.PastDateComparator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

public class DreamdaysWidgetNext extends AppWidgetProvider {
	
	/**
	 * Dates are stored as text like "March 05, 2024"; parsing must use this exact pattern and
	 * English month names. SimpleDateFormat is not thread-safe, and this static instance is used
	 * from both the widget callbacks and the Timer thread, so the methods that use it are
	 * synchronized.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"MMMM dd, yyyy", Locale.ENGLISH);
	
	/**
	 * The hourly refresh: each onUpdate replaces it, and it stops when the last widget is removed.
	 */
	private static Timer timer;

	/**
	 * Entry point for callers that have no widget ids, such as the Timer task; it refreshes all
	 * instances through the ComponentName.
	 */
	public static void updateAll(Context context) {
		ComponentName componentName = new ComponentName(context,
				DreamdaysWidgetNext.class);
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		updateWidget(context, appWidgetManager, componentName);
	}
	
	private static synchronized void updateWidget(Context context, 	AppWidgetManager appWidgetManager, ComponentName cn) {
		Matter nextMatter = findNextMatter(context);
		// When there are no matters, or none with a parsable date, nothing is pushed and the
		// widget keeps showing its previous views.
		if (nextMatter != null) {
			RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
					R.layout.dreamdaysappwidget_next);

			// Blanking a null time keeps the text view valid, but parse below still receives null
			// and throws, so the catch blanks the day fields.
			String eventDate = nextMatter.getMatterTime() == null ? "" : nextMatter.getMatterTime();
			remoteViews.setTextViewText(R.id.widgetnext_timeText, eventDate);
			String matterTitle = nextMatter.getMatterName() == null ? "" : nextMatter.getMatterName();
			remoteViews.setTextViewText(R.id.widgetnext_titleText, matterTitle);
			try {
				Date date = dateFormat.parse(nextMatter.getMatterTime());
				long b_day = DateUtils.daysUntil(date);
				// The sign of daysUntil picks the wording: 0 or more counts down, below zero
				// counts up. Both 0 and 1 use the singular, so 1 shows "1" with "Day Left " while
				// 5 shows "Days Left ".
				if (b_day >= 0) {
					if (b_day < 2)
						remoteViews
								.setTextViewText(R.id.widgetnext_dayleft, "Day Left ");
					else
						remoteViews
								.setTextViewText(R.id.widgetnext_dayleft, "Days Left ");
					remoteViews.setTextColor(R.id.widgetnext_daymatter, Color.rgb(26,
							139, 178));
					remoteViews.setTextViewText(R.id.widgetnext_daymatter,
							String.valueOf(b_day));
					remoteViews.setImageViewResource(R.id.widgetnext_cellimg,
							R.drawable.main_cell_bg_1);

				} else {
					// A past date gives a negative count: -3 becomes 3 and shows "3 " with "Days
					// Since ", while -1 becomes 1 and is singular.
					b_day = Math.abs(b_day);
					if (b_day < 2)
						remoteViews.setTextViewText(R.id.widgetnext_dayleft,
								"Day Since ");
					else
						remoteViews.setTextViewText(R.id.widgetnext_dayleft,
								"Days Since ");
					remoteViews.setTextColor(R.id.widgetnext_daymatter, Color.rgb(189,
							169, 133));
					remoteViews.setTextViewText(R.id.widgetnext_daymatter,
							String.valueOf(b_day) + " ");
					remoteViews.setImageViewResource(R.id.widgetnext_cellimg,
							R.drawable.main_cell_bg_2);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
				remoteViews.setTextViewText(R.id.widgetnext_dayleft, " ");
				remoteViews.setTextViewText(R.id.widgetnext_daymatter, " ");
			}

			// Type 1 overrides the colour and background chosen above, whether the date branch or
			// the catch ran.
			if (nextMatter.getClassifyType() == 1) {
				remoteViews.setTextColor(R.id.widgetnext_daymatter, Color.rgb(240,
						159, 156));
				remoteViews.setImageViewResource(R.id.widgetnext_cellimg,
						R.drawable.main_cell_bg_3);
			}

			Resources res = context.getResources();
			int drawable_id = res.getIdentifier("main_item_icon6", "drawable",
					context.getPackageName());

			// Types up to 5 map straight to an icon name, so type 3 uses main_item_icon3; larger
			// types keep main_item_icon6.
			if (nextMatter.getClassifyType() <= 5) {
				drawable_id = res.getIdentifier(
						"main_item_icon" + nextMatter.getClassifyType(), "drawable",
						context.getPackageName());
			}

			remoteViews.setImageViewResource(R.id.widgetnext_imageview, drawable_id);
			Intent intent =new Intent(context, MatterDetailActivity.class);
			intent.setAction("dreamday_nextopen");
			intent.putExtra("matter_id_next", nextMatter.getId());
			// Request code 0 with FLAG_UPDATE_CURRENT replaces the extras of any existing matching
			// PendingIntent, so the tap carries the id of the matter now shown.
			PendingIntent pIntent = PendingIntent.getActivity(context, 0,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);
			remoteViews.setOnClickPendingIntent(R.id.widgetnext_cellbtn, pIntent);
			appWidgetManager.updateAppWidget(cn, remoteViews);
		}
	}

	// Today's matters first, then upcoming ones, then past ones.
	private static Matter findNextMatter(Context context) {
		List<Matter> list = sortByTime(context, 0);
		return list.size() > 0 ? list.get(0) : null;
	}

	/**
	 * The matters of a category (0 = all) in time order: today's, then upcoming ones nearest first,
	 * then past ones most recent first. The main list sorts by time through this too.
	 */
	public static synchronized List<Matter> sortByTime(Context context, int categoryId) {
		// Matters with a null or unparsable date are logged and dropped, so they can never be
		// picked.
		MatterDao matterDao = new MatterDao();
		// The list the DAO returns is reused as the result: it is cleared and refilled below, so
		// the caller gets that same object in the new order.
		List<Matter> list = matterDao
				.getMatters(context, categoryId);
		List<Matter> list2 = new ArrayList<Matter>();
		List<Matter> list3 = new ArrayList<Matter>();
		List<Matter> list_today = new ArrayList<Matter>();

		for (Matter m : list) {
			Date mDate;
			try {
				mDate = dateFormat.parse(m.getMatterTime());
				long distance_day =DateUtils.daysUntil(mDate);
				// Distance 0 means today, positive means future and negative means past. The today
				// bucket is never sorted, so it keeps the DAO's order.
				if (distance_day == 0) {
					list_today.add(m);
				} else if (distance_day > 0) {
					list2.add(m);
				} else {
					list3.add(m);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Today's matters go in first, ahead of both sorted buckets, so a matter due today is
		// always the one findNextMatter picks.
		list.clear();
		list.addAll(list_today);

		Collections.sort(list2, new FutureDateComparator());
		for (Matter m : list2)
			list.add(m);

		list2.clear();

		Collections.sort(list3, new PastDateComparator());
		for (Matter m : list3)
			list.add(m);
		list3.clear();

		return list;
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		System.out.println("onDeleted in Provider");
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onDisabled(Context context) {
		System.out.println("onDisabled in Provider");
		// The timer is null until onUpdate has run in this process. Its task refreshes all three
		// widget kinds, and cancelling it stops only this provider's timer; timers started by the
		// other providers keep running.
		if (timer != null)
			timer.cancel();
		super.onDisabled(context);
	}

	@Override
	public void onEnabled(Context context) {
		System.out.println("onEnabled in Provider");
		super.onEnabled(context);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		// Like the list widget, each onUpdate replaces the hourly Timer, cancelling the earlier one.
		timer = RefreshTask.restart(timer, context);
		// appWidgetIds plays no part in rendering: updateWidget pushes one set of views to every
		// instance through the ComponentName.
		ComponentName thisWidget = new ComponentName(context,
				DreamdaysWidgetNext.class);
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		updateWidget(context, manager, thisWidget);
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	@Override
	public IBinder peekService(Context context, Intent service) {
		System.out.println("peekService in provider");
		return super.peekService(context, service);
	}

	
}
