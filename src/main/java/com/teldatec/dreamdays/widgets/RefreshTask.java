package com.teldatec.dreamdays.widgets;

import android.content.Context;
import android.content.Intent;

import java.util.TimerTask;

/**
 * Hourly job started by the widget providers; runs on the Timer thread and holds the Context it
 * was given for as long as the timer lives.
 */
final class RefreshTask extends TimerTask {
    Context context;
    public RefreshTask(Context context){
        super();
        this.context = context;
    }

    @Override
    public final void run(){
    	// Explicit broadcast to DreamdaysWidget with the refresh action, handled in its onReceive
    	// to reload list data.
    	Intent serviceIntent = new Intent(context,
				DreamdaysWidget.class);
		serviceIntent.setAction("com.teldatec.dreamdays.refresh");
		context.sendBroadcast(serviceIntent);
		
		// These two widgets are rebuilt directly, not through a broadcast.
		DreamdaysWidgetNext.updateAll(context);
		DreamdaysWidgetSmall.updateAll(context);
    }
}
