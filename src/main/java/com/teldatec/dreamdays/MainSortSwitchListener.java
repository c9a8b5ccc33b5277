/*
 * Switches the main list between time order and stored order, and remembers the choice. It writes
 * ifSortByTime to the IF_SORTBYTIME preferences. It then either calls sortMattersByTime or reloads
 * matters for the current category from the DAO. In both cases it rebuilds the MatterAdapter and
 * its SwipeDismissAdapter wrapper on the list.
 */
package com.teldatec.dreamdays;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.SwipeDismissAdapter;
import com.teldatec.dreamdays.adapter.MatterAdapter;

final class MainSortSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final MainActivity activity;
	
	MainSortSwitchListener(MainActivity mainactivity) {
		activity = mainactivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
		
		SharedPreferences spfPreferences = this.activity.getSharedPreferences("IF_SORTBYTIME", Context.MODE_PRIVATE);
		if (isChecked) {
			// commit writes at once on this thread, so the flag is stored before the list is
			// rebuilt.
			spfPreferences.edit().putBoolean("ifSortByTime", true).commit();
        	this.activity.sortMattersByTime();
        } else {
        	spfPreferences.edit().putBoolean("ifSortByTime", false).commit();
        	
        	this.activity.matters = this.activity.matterDao.getMatters(this.activity.context, this.activity.categoryId);
        }

		// Runs after either branch, so sortMattersByTime must leave its result in
		// activity.matters.
		activity.matterAdapter = new MatterAdapter(activity.context, activity.matters);

		// add animation to listView
		SwipeDismissAdapter matterAdapter = new SwipeDismissAdapter(
				activity.matterAdapter, activity);
		matterAdapter.setAbsListView(activity.listView);
		activity.listView.setAdapter(matterAdapter);
	}

}
