package com.teldatec.dreamdays.adapter;

import android.content.Intent;
import android.view.View;

import com.teldatec.dreamdays.MatterDetailActivity;
import com.teldatec.dreamdays.model.Matter;

/**
 * Opens the detail screen for one matter when its cell is tapped.
 */
final class MatterClickListener implements View.OnClickListener {

	/** The item. */
	private final Matter item;
	
	/** The adapter. */
	private final MatterAdapter adapter;
    
    /**
     * Instantiates a new matter click listener.
     *
     * @param adapter the adapter
     * @param item the item
     */
    MatterClickListener(MatterAdapter adapter, Matter item) {
    	this.adapter = adapter;
        this.item = item;
    }

    public final void onClick(View v) {
    	Intent intent = new Intent();
    	intent.setClass(adapter.context, MatterDetailActivity.class);
    	// The detail activity reads the matter under the key "matter_id".
    	intent.putExtra("matter_id", item.getId());
    	adapter.context.startActivity(intent);
    }
}
