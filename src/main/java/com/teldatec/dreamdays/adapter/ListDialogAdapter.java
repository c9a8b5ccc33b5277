package com.teldatec.dreamdays.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.teldatec.dreamdays.R;
import com.teldatec.dreamdays.widget.HandyTextView;

/**
 * The Class ListDialogAdapter is used in show a list dialog.  
 */
public final class ListDialogAdapter extends StringArrayAdapter {

	/**
	 * Instantiates a new list dialog adapter.
	 *
	 * @param context the context
	 * @param ary the ary
	 */
	public ListDialogAdapter(Context context, String... ary) {
		super(context, ary);
	}
	
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Only inflates when no view is recycled, because every list row uses the same layout.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_dialog, null);
		}
		
		HandyTextView tv = (HandyTextView) convertView.findViewById(R.id.listitem_dialog_text);
        // Items come from the String varargs, so the cast to CharSequence holds.
        tv.setText((CharSequence) getItem(position));
        
        return convertView;
	}

}
