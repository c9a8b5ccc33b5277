package com.teldatec.dreamdays.widgets;

import android.content.Context;
import android.content.Intent;

import java.util.Timer;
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

    /**
     * Cancels a provider's earlier timer, if any, and starts a new one with its own thread, firing
     * after 1 ms and then every 3,600,000 ms (one hour).
     */
    static Timer restart(Timer timer, Context context){
        if (timer != null)
            timer.cancel();
        timer = new Timer();
        timer.scheduleAtFixedRate(new RefreshTask(context), 1, 1*60*60*1000);
        return timer;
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
