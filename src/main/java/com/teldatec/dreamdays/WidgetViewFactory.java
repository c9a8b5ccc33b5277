/*
 * Supplies the rows of a collection app widget. onDataSetChanged loads the matters MatterDao
 * returns for category id 0, and getViewAt turns each into a widget_list_item RemoteViews. A row
 * shows the matter's date text and name and a day count styled as days left or days since. It also
 * shows a category icon and carries a fill-in intent for MatterDetailActivity. At most four rows
 * are reported.
 */
package com.teldatec.dreamdays;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.teldatec.dreamdays.db.MatterDao;
import com.teldatec.dreamdays.model.Matter;
import com.teldatec.dreamdays.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * getCount is 0 until onDataSetChanged has filled items.
 */
final class WidgetViewFactory implements RemoteViewsService.RemoteViewsFactory {
	
	/**
	 * Its dateFormat parses matter dates in getViewAt.
	 */
	final WidgetUpdateService service;
	/**
	 * A raw list, replaced on each onDataSetChanged; entries are cast back to Matter in getViewAt.
	 */
	private List items;
	private Context context;
	private int appWidgetId;
	
	public WidgetViewFactory(WidgetUpdateService service, Context context, Intent intent) {
		this.service = service;
		items = new ArrayList();
		this.context = context;
		// Falls back to 0 when the intent carries no widget id.
		appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
	}

	@Override
	public int getCount() {
		// Caps the count at four: a list of 7 gives 4, a list of 2 gives 2.
		if (this.items.size() < 4) {
			return this.items.size();
		}
		
		return 4;
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so with hasStableIds true the ids follow positions, not matters.
		return position;
	}

	@Override
	public RemoteViews getLoadingView() {
		System.out.println("getLoadingView");
		// Null lets the widget host use its default loading view.
		return null;
	}

	@Override
	public RemoteViews getViewAt(int position) {
		RemoteViews views = null;
		
		// An out-of-range position returns null rather than throwing.
		if (position < 0 || position >= this.items.size()) {
			return views;
		}

		Matter matter = (Matter) this.items.get(position);
		Log.v("matter = ", String.valueOf(matter.getMatterName()));

		views = new RemoteViews(context.getPackageName(), R.layout.widget_list_item);

		//set time
		views.setTextViewText(R.id.widget_item_timeText, matter.getMatterTime() == null ? "" : matter.getMatterTime());
		
		//set name
		views.setTextViewText(R.id.widget_item_titleText, matter.getMatterName() == null ? "" : matter.getMatterName());
		
		//set matter text
		try {
			// Days are counted from today to the matter's date; a null or unparsable date lands in
			// the catch below.
			// The service's format is shared by the factories of all widgets, whose rows load on
			// binder threads at once, so it parses one date at a time.
			long days;
			synchronized (service.dateFormat) {
				days = DateUtils.daysUntil(service.dateFormat.parse(matter.getMatterTime()));
			}
			
			// Zero counts as days left, so a matter dated today shows 0 with "Day Left ".
			if (days >= 0) {//day matter
				// 0 and 1 get the singular label; 3 gives "Days Left ".
				if (days < 2) {
					views.setTextViewText(R.id.widget_item_dayleft, "Day Left ");
				} else {
					views.setTextViewText(R.id.widget_item_dayleft, "Days Left ");
				}
				views.setTextColor(R.id.widget_item_daymatter, Color.rgb(26, 139, 178));
				views.setTextViewText(R.id.widget_item_daymatter, days + "");
				
				views.setImageViewResource(R.id.widget_item_cellimg, R.drawable.main_cell_bg_1);
			} else {//day since
				// A date 5 days past gives -5, shown as 5 with "Days Since ".
				days = Math.abs(days);
				
				if (days < 2) {
					views.setTextViewText(R.id.widget_item_dayleft, "Day Since ");
				} else {
					views.setTextViewText(R.id.widget_item_dayleft, "Days Since ");
				}
				views.setTextColor(R.id.widget_item_daymatter, Color.rgb(189, 169, 133));
				views.setTextViewText(R.id.widget_item_daymatter, days + "");
				
				views.setImageViewResource(R.id.widget_item_cellimg, R.drawable.main_cell_bg_2);
			}
		} catch (Exception e) {
			// On any failure both day fields are blanked with a space, while time, name, icon and
			// click intent are still set.
			e.printStackTrace();
			views.setTextViewText(R.id.widget_item_dayleft, " ");
			views.setTextViewText(R.id.widget_item_daymatter, " ");
		}
		
		// Classify type 1 overrides the colour and background chosen above, whatever the day
		// count.
		if (matter.getClassifyType() == 1) {
			views.setTextColor(R.id.widget_item_daymatter, Color.rgb(240, 159, 156));
			views.setImageViewResource(R.id.widget_item_cellimg, R.drawable.main_cell_bg_3);
		}
		
		//set Image
		int resIdDefault = context.getResources().getIdentifier("main_item_icon" + 6, "drawable", context.getPackageName());
		// Types up to 5 look up main_item_icon plus the number, so 3 gives main_item_icon3; any
		// type above 5 uses main_item_icon6.
		int resId = (matter.getClassifyType() <= 5) ? context.getResources().getIdentifier("main_item_icon" + matter.getClassifyType(), "drawable", context.getPackageName()) : resIdDefault;
		views.setImageViewResource(R.id.widget_item_imageview, resId);
		
		//set fill-in intent
		Intent fillIntent = new Intent(context, MatterDetailActivity.class);
		fillIntent.setAction("dreamday_widget");
		fillIntent.putExtra("matter_id_widget", matter.getId());
		// A fill-in intent only takes effect when a pending intent template is set on the
		// collection view; its extras are merged into that template.
		views.setOnClickFillInIntent(R.id.widget_item_cellbtn, fillIntent);

		return views;
	}

	@Override
	public int getViewTypeCount() {

		return 1;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public void onCreate() {
		System.out.println("onCreate in factory");
		try {
			// Blocks the calling thread for two seconds; an interrupt ends the wait early and is
			// only logged.
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onDataSetChanged() {
		this.items.clear();
		
		MatterDao matterDao = new MatterDao();
		
		// Category id 0 is the same value MainChoiceItemListener uses for its first choice row.
		this.items = matterDao.getMatters(this.context, 0);
	}

	@Override
	public void onDestroy() {
		// Empties the list when the host destroys the factory.
		this.items.clear();
	}
}
