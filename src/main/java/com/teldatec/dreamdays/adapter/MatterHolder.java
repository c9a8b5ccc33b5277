/*
 * Caches the six views of a matter row, which MatterAdapter keeps as the row's tag.
 */
package com.teldatec.dreamdays.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public final class MatterHolder {
	public TextView time;
	public TextView dayLabel;
	public TextView title;
	public TextView dayCount;
	public ImageButton cellButton;
	public ImageView icon;
}
