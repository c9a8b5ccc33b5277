/*
 * Drives the list-style home-screen widget. onUpdate builds one RemoteViews per widget id:
 * WidgetUpdateService fills the list as a remote adapter, the header buttons get launchers, and
 * list rows get a click template. onUpdate also restarts the shared hourly timer. That timer's
 * RefreshTask broadcasts the custom refresh action back to this provider, and onReceive turns it
 * into notifyAppWidgetViewDataChanged so the list reloads its rows. onDisabled cancels the timer,
 * which is the only state kept across callbacks.
 */
package com.teldatec.dreamdays.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.teldatec.dreamdays.AddMatterActivity;
import com.teldatec.dreamdays.MainActivity;
import com.teldatec.dreamdays.MatterDetailActivity;
import com.teldatec.dreamdays.R;
import com.teldatec.dreamdays.WidgetUpdateService;

import java.util.Timer;

public class DreamdaysWidget extends AppWidgetProvider {

	/**
	 * The hourly refresh: each onUpdate replaces it, and it stops when the last widget is removed.
	 */
	private static Timer timer;

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		System.out.println("onDeleted in Provider");
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onDisabled(Context context) {
		System.out.println("onDisabled in Provider");
		// The static timer is null until onUpdate has run in this process, for instance after the
		// process was restarted, hence the guard.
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
	public void onReceive(Context context, Intent intent) {
		
		AppWidgetManager mgr = AppWidgetManager.getInstance(context);
		ComponentName cn = new ComponentName(context, DreamdaysWidget.class);
		
		String action = intent.getAction();
		
		// RefreshTask sends this custom action each hour. Every action, this one included, still
		// reaches super.onReceive, which dispatches onUpdate, onDisabled and the other callbacks.
		if (action.equals("com.teldatec.dreamdays.refresh")) {
			System.out.println("refresh button begin");
			// Marks the list data stale for every instance of this provider at once, so the remote
			// adapter fetches its rows again without the whole layout being rebuilt.
			mgr.notifyAppWidgetViewDataChanged(mgr.getAppWidgetIds(cn), R.id.dreamdaywidget_list); 
			System.out.println("refresh button end");
		} 
		super.onReceive(context,intent);

	}
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		// Each onUpdate replaces the hourly Timer, cancelling the earlier one.
		timer = RefreshTask.restart(timer, context);
		for (int i = 0; i < appWidgetIds.length; i++) {
			Intent serviceIntent = new Intent(context, WidgetUpdateService.class);
			serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
					appWidgetIds[i]);
			// Intent equality ignores extras, so encoding the intent, widget id included, into its
			// data URI makes each widget's adapter intent distinct; otherwise the system could
			// treat them as one.
			serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
			RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
					R.layout.dreamdaysappwidget);
			remoteViews.setRemoteAdapter(R.id.dreamdaywidget_list, serviceIntent);
			Intent appIntent = new Intent(context, MainActivity.class);
			// Both launchers use request code 0 and no flags; they stay separate PendingIntents
			// because their target activities differ.
			PendingIntent appPendingIntent = PendingIntent.getActivity(context,
					0, appIntent, 0);
			PendingIntent createIntent = PendingIntent.getActivity(context, 0,
					new Intent(context, AddMatterActivity.class), 0);
			remoteViews.setOnClickPendingIntent(R.id.dreamdaywidget_seeall,
					appPendingIntent);
			remoteViews.setOnClickPendingIntent(R.id.dreamdaywidget_createnew,
					createIntent);
			Intent templateIntent = new Intent(context,MatterDetailActivity.class);
			// Rows of a collection view take their click from this template, with each row's
			// fill-in intent merged into it; FLAG_UPDATE_CURRENT refreshes any existing matching
			// PendingIntent.
			PendingIntent templatePendingIntent = PendingIntent.getActivity(context,
					0, templateIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			remoteViews.setPendingIntentTemplate(R.id.dreamdaywidget_list, templatePendingIntent);
			appWidgetManager.updateAppWidget(appWidgetIds[i], remoteViews);
		}
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	@Override
	public IBinder peekService(Context context, Intent service) {
		System.out.println("peekService in provider");
		return super.peekService(context, service);
	}

	
}
