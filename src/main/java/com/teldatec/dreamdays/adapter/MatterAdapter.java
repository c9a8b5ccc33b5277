/*
 * Binds Matter objects to list rows. Each row shows the matter's time and title, and a count of
 * days until or since its date. The date string is parsed, then DateUtils gives a signed day
 * difference, and the sign decides the label, count colour and background. Classify type 1 then
 * overrides the background and colour, and the classify type also picks the icon. Row views are
 * cached in a MatterHolder kept as the view's tag. A click opens MatterDetailActivity with the
 * matter's id.
 */
package com.teldatec.dreamdays.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldatec.dreamdays.R;
import com.teldatec.dreamdays.model.Matter;
import com.teldatec.dreamdays.util.DateUtils;
import com.teldatec.dreamdays.util.FontUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Adapter for the matter list.
 *
 */
public final class MatterAdapter extends ArrayAdapter {

    /** The items. */
    private List items;
    
    /** The date format. */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH);       //日期格式

    /** The context. */
    Context context;
    
    /**
     * Instantiates a new matter adapter.
     *
     * @param context the context
     * @param items the items
     */
    public MatterAdapter(Context context, List items) {
        // Resource 0 is passed because getView inflates its own layout. The same list backs
        // ArrayAdapter, so getItem reads from it.
        super(context, 0, items);
        this.context = context;
        this.items = items;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        Matter item = (Matter) getItem(position);                                                       //获取item

        MatterHolder holder = null;                                                                     //获取holder
        if (convertView == null) {
            holder = new MatterHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.matter_list_item, null);
            holder.cellButton = (ImageButton) convertView.findViewById(R.id.main_item_cellimg);
            holder.icon = (ImageView) convertView.findViewById(R.id.main_item_imageview);
            holder.dayLabel = (TextView) convertView.findViewById(R.id.main_item_dayleft);
            holder.time = (TextView) convertView.findViewById(R.id.main_item_timeText);
            holder.title = (TextView) convertView.findViewById(R.id.main_item_titleText);
            holder.dayCount = (TextView) convertView.findViewById(R.id.main_item_daymatter);
            convertView.setTag(holder);
        } else {
            holder = (MatterHolder) convertView.getTag();
        }

        // Typefaces are set on every bind, whether the row is new or recycled.
        holder.time.setTypeface(FontUtil.getTypeface(context, "helveticaneueltpromd.ttf"));                     //设置时间字体
        holder.title.setTypeface(FontUtil.getTypeface(context, "helveticaneueltpromd.ttf"));                    //设置title字体
        holder.dayLabel.setTypeface(FontUtil.getTypeface(context, "helveticaneueltpromd.ttf"));                 //设置标签字体
        holder.dayCount.setTypeface(FontUtil.getTypeface(context, "americantypewriter.ttf"));                   //设置天数字体

        // Null time and name show as empty text.
        holder.time.setText(item.getMatterTime() == null ? "" : item.getMatterTime());                                          //设置时间
        holder.title.setText(item.getMatterName() == null ? "" : item.getMatterName());                                         //设置标题
        
        try {
            // The pattern needs an English full month name, a two-digit day and a four-digit year.
            // A null time or text that does not match throws, and the catch below handles it.
            Date targetDate = dateFormat.parse(item.getMatterTime());                                               //获取日期
            long dayDifference = DateUtils.daysUntil(targetDate);                                             //计算日期差值
            // A difference of zero or more means the date is today or ahead; a negative one means
            // it has passed.
            if (dayDifference >= 0) {                                                                    //根据日期差值展示不同的xml样式
                // Zero and one take the singular label. For example, 1 gives app_day_left and 5
                // gives app_days_left.
                if (dayDifference < 2) {
                    holder.dayLabel.setText(context.getString(R.string.app_day_left));
                } else {
                    holder.dayLabel.setText(context.getString(R.string.app_days_left));
                }

                holder.dayCount.setTextColor(Color.rgb(26, 139, 178));
                // The count is shown with a trailing space.
                holder.dayCount.setText(dayDifference + " ");
                holder.cellButton.setBackgroundResource(R.drawable.main_cell_bg_1);
            } else {
                // For past dates the count is shown as a positive number. For example, -1 becomes
                // 1 and gives app_day_since, and -7 becomes 7 and gives app_days_since.
                dayDifference = Math.abs(dayDifference);
                if (dayDifference < 2) {
                    holder.dayLabel.setText(context.getString(R.string.app_day_since));
                } else {
                    holder.dayLabel.setText(context.getString(R.string.app_days_since));
                }
                holder.dayCount.setTextColor(Color.rgb(189, 169, 133));
                holder.dayCount.setText(dayDifference + " ");
                holder.cellButton.setBackgroundResource(R.drawable.main_cell_bg_2);
            }
        } catch (Exception e) {
            e.printStackTrace();
            holder.dayLabel.setText("");
            holder.dayCount.setText(" ");
            // With no usable date, the row falls back to the touming colour instead of a
            // background drawable.
            holder.cellButton.setBackgroundColor(context.getResources().getColor(R.color.touming));
        }

        Resources resources = context.getResources();									//设置背景以及字体颜色
        // This runs after the date branch, so type 1 always ends with this background and count
        // colour, even when parsing failed.
        if (item.getClassifyType() == 1) {
            holder.cellButton.setBackgroundResource(R.drawable.main_cell_bg_3);
            holder.dayCount.setTextColor(Color.rgb(240, 159, 156));
        }

        // Types up to 5 use their own icon and all others use icon 6. For example, type 3 gives
        // "main_item_icon3" and type 8 keeps "main_item_icon6".
        int iconid = resources.getIdentifier("main_item_icon6", "drawable", context.getPackageName());	//设置icon
        if (item.getClassifyType() <= 5) {
            iconid = resources.getIdentifier("main_item_icon" + item.getClassifyType(), "drawable", context.getPackageName());
        } 
        holder.icon.setImageResource(iconid);

        // A new listener is made on each bind, so a recycled row opens the matter it shows now.
        holder.cellButton.setOnClickListener(new MatterClickListener(this, item));
        // The list takes the row's touches, so a swipe reaches the dismiss listener; a tap comes back
        // to this click through the list's item click.
        holder.cellButton.setClickable(false);
        holder.cellButton.setFocusable(false);

        return convertView;
    }
}
