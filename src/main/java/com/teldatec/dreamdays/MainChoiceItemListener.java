/*
 * Applies the category filter chosen in MainActivity's choice dialog. It closes the dialog and
 * records the position and its category id. It reloads matters for that id from the DAO and
 * installs a new MatterAdapter wrapped in a SwipeDismissAdapter on the list.
 */
package com.teldatec.dreamdays;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.SwipeDismissAdapter;
import com.teldatec.dreamdays.adapter.MatterAdapter;

final class MainChoiceItemListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;

	MainChoiceItemListener(MainActivity mainactivity) {
		activity = mainactivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (activity.choiceDialog.isShowing()) {
			activity.choiceDialog.dismiss();
		}

		activity.choicePosition = position;

		// choose category id
		if (this.activity.choicePosition == 0) {
			// Position 0 maps to category id 0; other rows take the id from categoryItems at the
			// same position.
			activity.categoryId = 0;
		} else {
			activity.categoryId = 
					activity.categoryItems.get(position).getId();
		}

		Log.v("choicePosition = ", activity.choicePosition + "");

		activity.matters = activity.matterDao.getMatters(
				activity.context, activity.categoryId);
		activity.matterAdapter = new MatterAdapter(activity.context,
				activity.matters);

		// add animation to listView
		SwipeDismissAdapter matterAdapter = new SwipeDismissAdapter(
				activity.matterAdapter, activity);
		// Binds the swipe wrapper to the list it animates; the activity passed above receives its
		// dismiss callbacks.
		matterAdapter.setAbsListView(activity.listView);
		activity.listView.setAdapter(matterAdapter);
	}
}
