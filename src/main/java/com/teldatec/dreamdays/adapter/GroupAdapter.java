package com.teldatec.dreamdays.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldatec.dreamdays.R;
import com.teldatec.dreamdays.model.CategoryItem;

import java.util.ArrayList;

/**
 * Adapter for the category group list.
 *
 */
public final class GroupAdapter extends BaseAdapter {

    /** The selected position. */
    private int selectedPosition;
    
    /** The groups. */
    private ArrayList groups;
    
    /** The inflater. */
    private LayoutInflater inflater;
    
    /** The context. */
    private Context context;

    /**
     * Instantiates a new group adapter.
     *
     * @param context the context
     * @param groups the groups
     * @param selected the selected
     */
    public GroupAdapter(Context context, ArrayList groups, int selected) {
        // Every element of groups must be a CategoryItem, because getView casts each one.
        this.context = context;
        this.groups = groups;
        this.selectedPosition = selected;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Sets the selected.
     *
     * @param selected the new selected
     */
    public final void setSelected(int selected) {
    	// Does not call notifyDataSetChanged, so the caller has to refresh the list for the new
    	// highlight to show.
    	this.selectedPosition = selected;
    }
    
    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    public final int getCount() {
        return groups.size();
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    public final Object getItem(int position) {
        return groups.get(position);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    public final long getItemId(int position) {
        // Ids are only positions, so they are not stable when the list changes.
        return position;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    public final View getView(int position, View convertView, ViewGroup parent) {

        GroupHolder holder;

        if (convertView == null) {
            holder = new GroupHolder();
            convertView = inflater.inflate(R.layout.group_item, null);
            // Setting the tag before the lookup is harmless, because the holder object is filled
            // in on the next line.
            convertView.setTag(holder);
            holder.title = (TextView) convertView.findViewById(R.id.tv_group_item);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        // The selected row is drawn in blue and the rest in white. Both branches set the color
        // because recycled views keep their old color.
        if (selectedPosition == position) {
            holder.title.setTextColor(Color.rgb(100, 188, 246));
        } else {
            holder.title.setTextColor(Color.rgb(255, 255, 255));
        }
        
        holder.title.setText(((CategoryItem) groups.get(position)).getName());

        return convertView;
    }
}
