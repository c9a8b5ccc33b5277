/*
 * Supplies views for a collection app widget: each request for a factory builds a new
 * WidgetViewFactory from this service, the application context and the request intent.
 */
package com.teldatec.dreamdays;

import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViewsService;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class WidgetUpdateService extends RemoteViewsService {
	SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM dd, yyyy",
			Locale.ENGLISH);

	@Override
	public IBinder onBind(Intent intent) {
		return super.onBind(intent);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onCreate();
	}

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		return new WidgetViewFactory(this, getApplicationContext(), intent);
	}
}
