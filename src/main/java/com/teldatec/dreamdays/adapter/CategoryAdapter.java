/*
 * Binds a list of CategoryItem objects to two kinds of row. Every position but the last shows a
 * category with an icon, title, check mark and delete button. The last position is an entry row,
 * and CategoryTextWatcher writes its text into the last item's name. Each row's views are looked
 * up once and kept in a holder set as the view's tag. Delete taps reach the hosting
 * CategoryActivity through CategoryDeleteListener, so the context passed in must be that activity.
 */
package com.teldatec.dreamdays.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldatec.dreamdays.R;
import com.teldatec.dreamdays.model.CategoryItem;

import java.util.List;

/**
 * Of the type constants, addType, deleteType and checkType all equal 1 and defaultType equals 0.
 * Only addType and defaultType are used to pick a row kind.
 */
public final class CategoryAdapter extends BaseAdapter {

	/** The selected id. */
	int selectedId;
	
	/** The items. */
	List items;
	
	/** The context. */
	Context context;
		
	/** The max count. */
	private final int maxCount = 5;
	
	/** The add type. */
	private final int addType = 1;
	
	/** The delete type. */
	private final int deleteType = 1;
	
	/** The default type. */
	private final int defaultType = 0;
	
	/** The check type. */
	private final int checkType = 1;

	  /**
  	 * Instantiates a new category adapter.
  	 *
  	 * @param context the context
  	 * @param items the items
  	 * @param selectedIds the selected ids
  	 */
  	public CategoryAdapter(Context context, List items, int selectedIds) {
	        this.context = context;
	        // The caller's list is kept by reference, so later changes to it show up once the list
	        // view refreshes.
	        this.items = items;
	        // Rows whose id equals this value get the check mark and selected colours.
	        this.selectedId = selectedIds;
	  }
	  
  	/**
  	 * Sets the items.
  	 *
  	 * @param items the new items
  	 */
  	public final void setItems(List items) {
	    	// Only swaps the reference. The caller must still notify the adapter for the list to
	    	// redraw.
	    	this.items = items;
	  }

	  public final int getCount() {
	        return this.items.size();
	  }

	  public final Object getItem(int position) {
	        return this.items.get(position);
	  }

	  public final long getItemId(int position) {
	        // Ids are plain positions, so they are not stable across inserts or deletes.
	        return position;
	  }

	  public final int getViewTypeCount() {
	        // Two kinds must be reported so the list view only hands back a recycled view of the
	        // same kind. This keeps the holder casts below valid.
	        return 2;
	  }

	  /* (non-Javadoc)
  	 * @see android.widget.Adapter#getItemViewType(int)
  	 */
  	public final int getItemViewType(int position) {
			// Only the last position is the add row. With four items, position 3 gives 1 and
			// positions 0 to 2 give 0.
			return ((position+1) == getCount()) ? addType : defaultType;
	  }
	  
	  /* (non-Javadoc)
  	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
  	 */
  	public final View getView(final int position, View convertView, final ViewGroup parent) {
		  	int type = getItemViewType(position);
		  	
            CategoryAddHolder addHolder = null;
            CategoryItemHolder itemHolder = null;
            
            // The add row also has a backing item, the last one in the list, so the list must end
            // with an entry for it.
            final CategoryItem item = (CategoryItem) this.items.get(position);
            
            switch(type) {
            case defaultType:
            	if(convertView == null) {
                    convertView = LayoutInflater.from(this.context).inflate(R.layout.category_item_layout, null);
                    itemHolder = new CategoryItemHolder(this);
                    itemHolder.title = (TextView) convertView.findViewById(R.id.category_item_title);
                    itemHolder.icon = (ImageView) convertView.findViewById(R.id.category_item_icon);
                    itemHolder.check = (ImageView) convertView.findViewById(R.id.category_item_check);
                    itemHolder.delete = (ImageView) convertView.findViewById(R.id.category_item_del);
                    convertView.setTag(itemHolder);
            	} else {
            		itemHolder = (CategoryItemHolder) convertView.getTag();
            	}
            	break;
            case addType:
            	if(convertView == null) {
                    convertView = LayoutInflater.from(this.context).inflate(R.layout.category_add_layout, null);
                    addHolder = new CategoryAddHolder(this);
                    addHolder.editText = (EditText) convertView.findViewById(R.id.category_edit_text);
                    addHolder.icon = (ImageView) convertView.findViewById(R.id.category_item_icon);
                    addHolder.check = (ImageView) convertView.findViewById(R.id.category_item_check);
                    // One watcher per add row, added when the row is made; it also sees the
                    // clear on each bind, which empties the name behind the cleared field.
                    addHolder.editText.addTextChangedListener(new CategoryTextWatcher(this));
                    convertView.setTag(addHolder);
                } else {
                        addHolder = (CategoryAddHolder) convertView.getTag();
                }
                break;
                default:
                }
            switch (type) {
            case defaultType:
            	    String sig = "";
            	    // Ids up to 5 pick their own icon number and all higher ids share icon 6. For
            	    // example, id 9 gives "category_icon6", and a selected id 3 gives
            	    // "category_icon3_other".
            	    if (item.getId() <= this.maxCount) {
                      sig = String.valueOf(item.getId());
                    } else {
                      sig = "6";
                    }
                    // A row counts as selected either by matching selectedId or by its own
                    // selected flag being 1.
                    if ((this.selectedId == item.getId()) || (item.getSelected() == 1)) {
                      sig = sig + "_other";
                      ColorStateList colors = context.getResources().getColorStateList(R.color.category_select_color);
                      itemHolder.check.setVisibility(View.VISIBLE);
                      if (colors != null) {
                        itemHolder.title.setTextColor(colors);
                      }
                    } else {
                      itemHolder.check.setVisibility(View.INVISIBLE);
                      ColorStateList colors = context.getResources().getColorStateList(R.color.black);
                      if (colors != null) {
                        itemHolder.title.setTextColor(colors);
                      }
                    }
                    // In edit mode the delete button replaces the check mark.
                    if (item.getEditMode() == 1) {
                      if (itemHolder.check.getVisibility() == View.VISIBLE) {
                        itemHolder.check.setVisibility(View.INVISIBLE);
                      }
                      itemHolder.delete.setVisibility(View.VISIBLE);
                      // A new listener is made on each bind, so a recycled row reports the item
                      // and position it shows now.
                      itemHolder.delete.setOnClickListener(new CategoryDeleteListener(this, item, position));
                    } else {
                      itemHolder.delete.setVisibility(View.INVISIBLE);
                      if (this.selectedId == item.getId()) {
                        itemHolder.check.setVisibility(View.VISIBLE);
                      }
                    }
                    // getIdentifier returns 0 when no drawable of that name exists in the package.
                    int iconid = context.getResources().getIdentifier("category_icon" + sig, "drawable", context.getPackageName());
                    itemHolder.icon.setImageResource(iconid);
                    itemHolder.title.setText(item.getName());
	            break;
            case addType:
            	    // This reuses the iconid declared in the other case, which is legal because
            	    // the switch body is a single block.
            	    iconid = context.getResources().getIdentifier("category_icon6_no", "drawable", context.getPackageName());
            	    addHolder.icon.setImageResource(iconid);
            	    addHolder.check.setVisibility(View.INVISIBLE);
            	    // Clearing on each bind means a recycled add row never shows text typed
            	    // earlier.
            	    addHolder.editText.setText(null);
            	    addHolder.editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            	    // A new editor action listener is set on each bind, paired with the Done
            	    // action set just above.
            	    addHolder.editText.setOnEditorActionListener(new CategoryEditorActionListener(this));
            	    break;
            default:              
            }
            return convertView;
	 }
}
