package com.teldatec.dreamdays.common;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the open screens in the order they were created. Finishing a screen does not change the
 * stack: each screen removes itself when it is destroyed.
 */
public final class ActivityStack {
	/**
	 * A static list keeps each screen referenced until removeActivity runs, so every screen must
	 * remove itself when destroyed.
	 */
	private static final Stack<Activity> activities = new Stack<Activity>();

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public static Stack<Activity> getActivities() {
		// This is the live stack, not a copy, so changes a caller makes affect the stack itself.
		return activities;
	}

	/**
	 * Finishes the screen on top of the stack.
	 */
	public static void finishCurrentActivity() {
		if (!activities.isEmpty())
			finishActivity(activities.lastElement());
	}

	public static void finishActivity(Activity activity) {
		// Screens that are already finishing are skipped, so finish is called only once per
		// screen.
		if (activity != null && !activity.isFinishing())
			activity.finish();
	}

	/**
	 * Takes the top screen off the stack and finishes it.
	 */
	public static void popActivity() {
		if (!activities.isEmpty())
			finishActivity(activities.pop());
	}

	/**
	 * Drops the screens that are finishing, so only open screens stay known.
	 */
	public static void clearStack() {
		// The walk goes from the end, so removing index i does not shift the entries still to
		// visit.
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (activities.get(i).isFinishing())
				activities.remove(i);
		}
	}
}
