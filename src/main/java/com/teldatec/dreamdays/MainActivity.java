package com.teldatec.dreamdays;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nhaarman.listviewanimations.itemmanipulation.OnDismissCallback;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.SwipeDismissAdapter;
import com.teldatec.dreamdays.adapter.GroupAdapter;
import com.teldatec.dreamdays.adapter.MatterAdapter;
import com.teldatec.dreamdays.db.CategoryDao;
import com.teldatec.dreamdays.db.MatterDao;
import com.teldatec.dreamdays.model.CategoryItem;
import com.teldatec.dreamdays.model.Matter;
import com.teldatec.dreamdays.passcode.PasscodeManagePasswordActivity;
import com.teldatec.dreamdays.widget.spswitch.MySwitch;
import com.teldatec.dreamdays.widgets.DreamdaysWidget;
import com.teldatec.dreamdays.widgets.DreamdaysWidgetNext;
import com.teldatec.dreamdays.widgets.DreamdaysWidgetSmall;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen: the events of the chosen category (swipe one away to delete it), the category
 * filter behind the title, and the settings for sorting, passcode, feedback and rating.
 */
public class MainActivity extends BaseActivity implements OnDismissCallback,
		View.OnClickListener, AdapterView.OnItemClickListener {
	Context context = this;
	Intent intent;
	GenericDialog choiceDialog;
	/**
	 * This is a row index into choiceDialog's list, where 0 is "All", not a category id.
	 */
	int choicePosition = 0;
	// 0 = all categories
	int categoryId = 0;
	ArrayList<CategoryItem> categoryItems = new ArrayList<CategoryItem>();
	/**
	 * Every refresh replaces this list instead of changing it, and builds matterAdapter on the new
	 * list.
	 */
	List<Matter> matters = new ArrayList<Matter>();
	MatterDao matterDao;
	MatterAdapter matterAdapter;
	ListView listView;
	PopupWindow popupWindow;
	/**
	 * The event the reminder popup shows, looked up from the intent's warmId.
	 */
	Matter matterItem;

	private View noEventsView;
	private MySwitch sortSwitch;
	private MySwitch passcodeSwitch;
	private MainPasscodeSwitchListener passcodeSwitchListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		matterDao = new MatterDao();

		findViewById(R.id.main_title_text).setOnClickListener(this);
		findViewById(R.id.main_add_btn).setOnClickListener(this);
		findViewById(R.id.main_feedback_btn).setOnClickListener(new MainFeedbackListener(this));
		findViewById(R.id.main_rate_btn).setOnClickListener(this);

		listView = (ListView) findViewById(R.id.main_listview);
		listView.setOnItemClickListener(this);
		noEventsView = findViewById(R.id.main_no_events);
		noEventsView.setOnTouchListener(new MainAddTouchListener(this));
		// The list view shows the no_events view in its place whenever its adapter is empty.
		listView.setEmptyView(noEventsView);

		// The switches take their saved state before their listeners are set, so nothing starts.
		sortSwitch = (MySwitch) findViewById(R.id.main_sort_switch);
		// With nothing stored yet the switch is off, so the list starts in id order.
		sortSwitch.setChecked(getSharedPreferences("IF_SORTBYTIME", Context.MODE_PRIVATE)
				.getBoolean("ifSortByTime", false));
		sortSwitch.setOnCheckedChangeListener(new MainSortSwitchListener(this));

		// Only whether the key is present counts. PasscodeManagePasswordActivity writes and
		// removes it.
		boolean passcodeSet = getSharedPreferences("PASSCODE", Context.MODE_PRIVATE)
				.contains("passcode");
		passcodeSwitch = (MySwitch) findViewById(R.id.main_passcode_switch);
		passcodeSwitch.setChecked(passcodeSet);
		passcodeSwitchListener = new MainPasscodeSwitchListener(this);
		passcodeSwitch.setOnCheckedChangeListener(passcodeSwitchListener);

		// Opened from the reminder notification: show the event it names.
		int warmId = getIntent().getIntExtra("warmId", 0);
		// 0 is what a missing extra gives. No event has id 0, because AUTOINCREMENT ids start at
		// 1.
		if (warmId != 0) {
			matterItem = MatterDao.getMatter(context, warmId);
			// The event may have been deleted since the reminder was shown. Then no popup appears.
			if (matterItem != null) {
				showPopup();
			}
		}

		// A stored passcode must be entered before the events show.
		if (passcodeSet) {
			Intent passcodeIntent = new Intent(context, PasscodeManagePasswordActivity.class);
			// Type 2 only checks the passcode. Request code 2 makes onActivityResult close this
			// screen when the check is canceled.
			passcodeIntent.putExtra("type", 2);
			passcodeIntent.putExtra("message", getString(R.string.passcode_enter_passcode));
			startActivityForResult(passcodeIntent, 2);
		}
	}

	/**
	 * Shows popupWindow with matterItem's name once the list view is attached to the window.
	 */
	private void showPopup() {
		View popupView = View.inflate(context, R.layout.main_popup, null);
		((TextView) popupView.findViewById(R.id.main_popup_name)).setText(matterItem.getMatterName());
		popupView.findViewById(R.id.main_popup_open_btn).setOnClickListener(new MainOpenDetailListener(this));
		popupView.findViewById(R.id.main_popup_close_btn).setOnClickListener(new MainDismissPopupListener(this));
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setAnimationStyle(R.style.animstyle);
		// showAtLocation needs the anchor's window token, which onCreate does not have yet.
		// Posting waits until the list view is attached.
		listView.post(new Runnable() {
			@Override
			public void run() {
				popupWindow.showAtLocation(listView, Gravity.CENTER, 0, 0);
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.main_title_text:
			showChoiceDialog();
			break;
		case R.id.main_add_btn:
			intent = new Intent(context, AddMatterActivity.class);
			// onActivityResult ignores request 10. The new event shows because onResume reloads
			// the list.
			startActivityForResult(intent, 10);
			break;
		case R.id.main_rate_btn:
			GenericDialog.create(this, getString(R.string.main_rate_title),
					getString(R.string.main_rate_message),
					getString(R.string.main_rate_ok), new MainMarketDialogListener(this),
					getString(R.string.main_rate_later), new DismissDialogListener(this)).show();
			break;
		default:
			break;
		}
	}

	/**
	 * A tap on a row performs its cell's click, which opens that event's detail.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
		// Every row layout must contain main_item_cellimg; otherwise this line throws.
		row.findViewById(R.id.main_item_cellimg).performClick();
	}

	/**
	 * Opens choiceDialog listing "All" and then every category, the current choice highlighted.
	 */
	private void showChoiceDialog() {
		// The list is rebuilt on each open, so categories added or deleted since the last open
		// show.
		categoryItems = new ArrayList<CategoryItem>();
		CategoryItem all = new CategoryItem();
		// Id 0 means all categories, as in MatterDao.getMatters.
		all.setId(0);
		all.setName(getString(R.string.main_category_all));
		categoryItems.add(all);
		categoryItems.addAll(CategoryDao.getCategories(context));

		// An empty (not null) message keeps the content area shown; the list then replaces it.
		choiceDialog = GenericDialog.create(this, getString(R.string.main_choice_title), "",
				null, null, null, null);
		choiceDialog.setSimpleListContent();
		ListView choiceList = (ListView) choiceDialog.findViewById(R.id.dialog_simplelist_list);
		choiceList.setAdapter(new GroupAdapter(context, categoryItems, choicePosition));
		choiceList.setOnItemClickListener(new MainChoiceItemListener(this));
		choiceDialog.show();
	}

	/**
	 * Sets matters to the current category's events: today's first, then upcoming ones nearest
	 * first, then past ones most recent first.
	 */
	void sortMattersByTime() {
		matters = DreamdaysWidgetNext.sortByTime(context, categoryId);
	}

	/**
	 * Reloads the current category's events, in time order when the sort switch is on, and
	 * rebuilds the list adapter.
	 */
	void refreshMatters() {
		if (sortSwitch.isChecked()) {
			sortMattersByTime();
		} else {
			matters = MatterDao.getMatters(context, categoryId);
		}
		// A new adapter on every refresh. The positions onDismiss gets refer to this adapter's
		// items.
		matterAdapter = new MatterAdapter(context, matters);

		// add animation to listView
		SwipeDismissAdapter swipeAdapter = new SwipeDismissAdapter(matterAdapter, this);
		swipeAdapter.setAbsListView(listView);
		listView.setAdapter(swipeAdapter);
	}

	/**
	 * Deletes the swiped events from the database and the list, then refreshes the widgets.
	 */
	@Override
	public void onDismiss(AbsListView absListView, int[] reverseSortedPositions) {
		// Positions come highest first, so removing one does not shift the next.
		for (int position : reverseSortedPositions) {
			Matter matter = (Matter) matterAdapter.getItem(position);
			// The database row goes first, then the list row. A row removed only from the list
			// would come back at the next refresh.
			MatterDao.delete(context, matter.getId());
			matterAdapter.remove(matter);
		}

		// The large widget is refreshed by a broadcast with this action; the other two are updated
		// directly.
		Intent refreshIntent = new Intent(context, DreamdaysWidget.class);
		refreshIntent.setAction("com.teldatec.dreamdays.refresh");
		sendBroadcast(refreshIntent);
		DreamdaysWidgetNext.updateAll(context);
		DreamdaysWidgetSmall.updateAll(context);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only cancellations need handling. After RESULT_OK the passcode switch already matches
		// what was stored.
		if (resultCode != RESULT_CANCELED) {
			return;
		}
		if (requestCode == 0 || requestCode == 1) {
			// Setting (0) or removing (1) the passcode was canceled: put the switch back without
			// starting the passcode screen again.
			passcodeSwitch.setOnCheckedChangeListener(null);
			// Request 1 means the user tried to turn the passcode off, so the switch goes back on;
			// request 0 puts it back off.
			passcodeSwitch.setChecked(requestCode == 1);
			passcodeSwitch.setOnCheckedChangeListener(passcodeSwitchListener);
		} else if (requestCode == 2) {
			// The passcode was not entered: leave the app.
			finish();
		}
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
		// The list reloads every time the screen comes back, so changes made on other screens
		// show.
		refreshMatters();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
