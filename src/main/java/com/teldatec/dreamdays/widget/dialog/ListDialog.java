/*
 * Fills GenericDialog with its simple-list layout and routes the list's row clicks to this dialog,
 * which passes the tapped position to the listener and then dismisses itself.
 */
package com.teldatec.dreamdays.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.teldatec.dreamdays.GenericDialog;
import com.teldatec.dreamdays.R;

/**
 * GenericDialog holding a list of options; a tap on a row tells the listener its position and
 * closes the dialog.
 */
public class ListDialog extends GenericDialog implements AdapterView.OnItemClickListener {
	private final ListView listView;
	private OnOptionSelectedListener listener;

	public ListDialog(Context context) {
		super(context);
		// Must come before findViewById, because the list view exists only once this content is
		// set.
		setSimpleListContent();
		listView = (ListView) findViewById(R.id.dialog_simplelist_list);
		listView.setOnItemClickListener(this);
	}

	/**
	 * Shows or hides the bottom button bar; takes a View visibility constant.
	 */
	public void setButtonVisibility(int visibility) {
		findViewById(R.id.dialog_generic_layout_bottom).setVisibility(visibility);
	}

	public void setAdapter(ListAdapter adapter) {
		listView.setAdapter(adapter);
	}

	public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The listener has to be set before the first tap, as it is called without a null check.
		listener.onPhotoSourceChosen(position);
		dismiss();
	}
}
