package com.teldatec.dreamdays.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Class StringArrayAdapter simply show text in a list.
 */
public class StringArrayAdapter extends BaseAdapter {

	/** The context. */
	protected Context context;
	
	/** The inflater. */
	protected LayoutInflater inflater;
    
    /** The items. */
    protected List items = new ArrayList();

    /**
     * Instantiates a new string array adapter.
     *
     * @param context the context
     * @param ary the ary
     */
    public StringArrayAdapter(Context context, String...ary) {
    	
    	this.context = context;
    	this.inflater = LayoutInflater.from(context);
        
        if(ary != null && ary.length > 0) {
        	// Arrays.asList gives a fixed-size list backed by the array, so items cannot be added
        	// or removed later. With null or empty input the empty ArrayList stays.
        	items = Arrays.asList(ary);
        } 
    }
    
    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns null, so subclasses must override this to show rows.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
