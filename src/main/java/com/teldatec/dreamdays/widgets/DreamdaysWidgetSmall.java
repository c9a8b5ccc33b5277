/*
 * Drives the small widget that shows the pinned ("stick") matter fetched from MatterDao, with its
 * day count, title and category artwork, or an empty state whose tap opens AddMatterActivity.
 * onUpdate and updateAll both go through the static synchronized updateWidget, which builds one
 * RemoteViews and pushes it to every instance via the provider's ComponentName. RefreshTask calls
 * updateAll hourly from its Timer thread. The static timer, restarted on each onUpdate and
 * cancelled in onDisabled, and the static dateFormat are the state shared between those threads.
 */
package com.teldatec.dreamdays.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.teldatec.dreamdays.AddMatterActivity;
import com.teldatec.dreamdays.MatterDetailActivity;
import com.teldatec.dreamdays.R;
import com.teldatec.dreamdays.model.Matter;
import com.teldatec.dreamdays.db.MatterDao;
import com.teldatec.dreamdays.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;

public class DreamdaysWidgetSmall extends AppWidgetProvider {
	
	/**
	 * Must match the pattern the dates are stored in; shared across threads like the one in
	 * DreamdaysWidgetNext, so updateWidget is synchronized.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"MMMM dd, yyyy", Locale.ENGLISH);
	
	/**
	 * The hourly refresh: each onUpdate replaces it, and it stops when the last widget is removed.
	 */
	private static Timer timer;

	public static void updateAll(Context context) {
		ComponentName componentName = new ComponentName(context,
				DreamdaysWidgetSmall.class);
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		updateWidget(context, appWidgetManager, componentName);
	}
	
	private static synchronized void updateWidget(Context context, 	AppWidgetManager appWidgetManager, ComponentName cn) {
		MatterDao matterDao = new MatterDao();
		// Only the single stick matter is shown here, chosen by the DAO rather than by date order
		// as in the next-event widget.
		Matter stickMatter = matterDao.getStickMatter(context);
		if (stickMatter != null) {
			RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
					R.layout.dreamdaysappwidget_small);
			remoteViews.setTextViewText(R.id.smallwidget_title,
					stickMatter.getMatterName());

			// A null or unparsable date is caught here; on failure the day label and count keep
			// whatever the previous views held for these fields, since new RemoteViews start from
			// the layout defaults.
			try {
				Date date = dateFormat.parse(stickMatter.getMatterTime());
				long b_day = DateUtils.daysUntil(date);
				// Same rule as the next-event widget: 0 or more counts down, so 0 and 1 read "Day
				// Left" and 4 reads "Days Left". Here no text colour or background changes with
				// the sign.
				if (b_day >= 0) {
					if (b_day < 2)
						remoteViews.setTextViewText(R.id.smallwidget_leftday,
								"Day Left");
					else
						remoteViews.setTextViewText(R.id.smallwidget_leftday,
								"Days Left");
					remoteViews.setTextViewText(R.id.smallwidget_matterday,
							String.valueOf(b_day));

				} else {
					// -2 becomes 2 with "Days Since"; unlike the next-event widget, the count gets
					// no trailing space.
					b_day = Math.abs(b_day);
					if (b_day < 2)
						remoteViews.setTextViewText(R.id.smallwidget_leftday,
								"Day Since");
					else
						remoteViews.setTextViewText(R.id.smallwidget_leftday,
								"Days Since");
					remoteViews.setTextViewText(R.id.smallwidget_matterday,
							String.valueOf(b_day));
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			Resources res = context.getResources();
			// These two names are the defaults kept for types above 5.
			int drawable_id = res.getIdentifier("detail_other_bg", "drawable",
					context.getPackageName());

			int header_id = res.getIdentifier("top_bg_6", "drawable",
					context.getPackageName());

			// Types up to 5 pick matching artwork, so type 2 uses detail_centerbg2 for the centre
			// and top_bg_2 for the header.
			if (stickMatter.getClassifyType() <= 5) {
				drawable_id = res.getIdentifier(
						"detail_centerbg" + stickMatter.getClassifyType(), "drawable",
						context.getPackageName());
				header_id = res.getIdentifier(
						"top_bg_" + stickMatter.getClassifyType(), "drawable",
						context.getPackageName());
			}

			remoteViews.setImageViewResource(R.id.smallwidget_center_img, drawable_id);
			remoteViews.setImageViewResource(R.id.smallwidget_bg, header_id);
			
			Intent intent =new Intent(context, MatterDetailActivity.class);
			intent.setAction("dreamday_smallopen");
			intent.putExtra("matter_id_small", stickMatter.getId());
			
			// Request code 0 with FLAG_UPDATE_CURRENT makes a reused PendingIntent carry the
			// current stick matter's id.
			PendingIntent pIntent = PendingIntent.getActivity(context, 0,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);
			remoteViews.setOnClickPendingIntent(R.id.smallwidget_btn, pIntent);
			appWidgetManager.updateAppWidget(cn, remoteViews);
			System.out.println("refresh button end");
		} else {
			// Every text field is set to empty and the centre image is cleared with a null bitmap,
			// so the layout shows only the no_events background.
			RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
					R.layout.dreamdaysappwidget_small);
			Resources res = context.getResources();
			int noEventsId = res.getIdentifier("no_events", "drawable",
					context.getPackageName());
			
			remoteViews.setTextViewText(R.id.smallwidget_leftday,
					"");
			remoteViews.setTextViewText(R.id.smallwidget_title, "");
			remoteViews.setTextViewText(R.id.smallwidget_matterday,
					"");
			
			remoteViews.setImageViewBitmap(R.id.smallwidget_center_img, null);
			remoteViews.setImageViewResource(R.id.smallwidget_bg, noEventsId);
			
			// The ifStick extra goes to AddMatterActivity. Its component differs from the detail
			// intent's, so the two taps never share a PendingIntent even with the same request
			// code.
			Intent intent =new Intent(context, AddMatterActivity.class);
			intent.putExtra("ifStick", true);
			
			PendingIntent pIntent = PendingIntent.getActivity(context, 0,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);
			remoteViews.setOnClickPendingIntent(R.id.smallwidget_btn, pIntent);
			appWidgetManager.updateAppWidget(cn, remoteViews);
			System.out.println("refresh button end");
		}
		
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		System.out.println("onDeleted in Provider");
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onDisabled(Context context) {
		System.out.println("onDisabled in Provider");
		// The timer is null until onUpdate has run in this process. Cancelling it stops only this
		// provider's timer, though its task refreshed all three widget kinds.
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
		
		// Each onUpdate replaces the hourly Timer thread, cancelling the earlier one.
		timer = RefreshTask.restart(timer, context);
		
		// appWidgetIds plays no part in rendering: every instance receives the same views through
		// this ComponentName.
		ComponentName thisWidget = new ComponentName(context,
				DreamdaysWidgetSmall.class);
		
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
