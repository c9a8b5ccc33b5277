/*
 * Handles the confirming click of a dialog on AddMatterActivity by deleting the stored matter and
 * bringing other screens and widgets in line. The steps run in order: guard on id 0 and on
 * existence, delete, refresh any MainActivity in ActivityStack and finish any
 * MatterDetailActivity. It then broadcasts a refresh to DreamdaysWidget, updates the other two
 * widget kinds and finishes the current activity.
 */
package com.teldatec.dreamdays;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.teldatec.dreamdays.common.ActivityStack;
import com.teldatec.dreamdays.widgets.DreamdaysWidget;
import com.teldatec.dreamdays.widgets.DreamdaysWidgetNext;
import com.teldatec.dreamdays.widgets.DreamdaysWidgetSmall;

import java.util.Stack;

final class AddMatterDeleteConfirmListener implements
		DialogInterface.OnClickListener {
	final AddMatterActivity activity;

	AddMatterDeleteConfirmListener(AddMatterActivity addmatteractivity) {
		this.activity = addmatteractivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// An id of 0 returns at once and leaves the screen open.
		if (this.activity.matterId == 0) {
			return;
		}
		
		boolean isSuccess = activity.matterDao.exists(activity.context,
				this.activity.matterId);//judge whether id is available
		if(!isSuccess){//not available
			return;
		}
		
		activity.matterDao.delete(activity.context, this.activity.matterId);

		Stack<Activity> lists = ActivityStack.getActivities();
		// The loop variable shadows the field, so inside the loop activity is each stacked
		// Activity; the lines after the loop use this.activity again.
		for (Activity activity : lists) {
			if (activity.getClass().equals(MainActivity.class)) {
				MainActivity mainActivity = (MainActivity) activity;
				mainActivity.refreshMatters();
			}
			
			if (activity.getClass().equals(MatterDetailActivity.class)) {
				ActivityStack.finishActivity(activity);
			}
		}
		
		Intent intent = new Intent(this.activity.context, DreamdaysWidget.class);
		intent.setAction("com.teldatec.dreamdays.refresh");
		activity.sendBroadcast(intent);
		
		DreamdaysWidgetNext.updateAll(this.activity.context);
		DreamdaysWidgetSmall.updateAll(this.activity.context);

		// Runs last, so the list and widget refreshes above happen before this screen closes.
		ActivityStack.finishCurrentActivity();
	}
}
