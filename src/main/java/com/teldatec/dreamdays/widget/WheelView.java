package com.teldatec.dreamdays.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel showing its adapter's items with the current one in the middle. A vertical drag
 * turns it by whole items: upwards to the next item, downwards to the previous one. A cyclic wheel
 * wraps round at its ends; any other stops at the first and last item.
 */
public class WheelView extends View {
	/** Items drawn at once: the current one and two on either side. */
	private static final int VISIBLE_ITEMS = 5;

	/** Text size in pixels; each item row is twice as high. */
	public int textSize = 20;

	private NumericWheelAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	private final List<WheelChangeListener> changingListeners = new ArrayList<WheelChangeListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** Touch position the drag is counted from; moves on by one row per item turned. */
	private float lastY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public int getCurrentIndex() {
		return currentItem;
	}

	/**
	 * Moves to the index, wrapped round on a cyclic wheel and kept within the items otherwise,
	 * and tells every listener when the item changes.
	 */
	public void setCurrentItem(int index) {
		// An adapter must be set before this is called.
		int count = adapter.getItemsCount();
		if (cyclic) {
			// Adding count before the second modulo turns negative indexes positive: -2 on 5 items
			// gives 3.
			index = (index % count + count) % count;
		} else {
			index = Math.max(0, Math.min(index, count - 1));
		}
		// A move that changes nothing, including one clamped at an end, tells no listener.
		if (index == currentItem) {
			return;
		}
		currentItem = index;
		invalidate();
		for (WheelChangeListener listener : changingListeners) {
			listener.onChanged(index);
		}
	}

	public void addChangingListener(WheelChangeListener listener) {
		changingListeners.add(listener);
	}

	private int getItemHeight() {
		return textSize * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for five rows of height; resolveSize gives less when the parent limits it.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(getItemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int itemHeight = getItemHeight();
		float centerY = getHeight() / 2f;
		int count = adapter.getItemsCount();
		paint.setTextSize(textSize);
		// Lines above and below the current item.
		paint.setColor(Color.GRAY);
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
		// ascent is negative, so this lowers the baseline by half the text height and centres the
		// text on centerY.
		float baseline = centerY - (paint.ascent() + paint.descent()) / 2;
		// i runs from -2 to 2, the current item being i = 0.
		for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			canvas.drawText(adapter.getItem(index), getWidth() / 2f, baseline + i * itemHeight, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Whole rows dragged so far; the rest carries over to the next move.
			int steps = (int) ((lastY - event.getY()) / getItemHeight());
			if (steps != 0) {
				// Only the rows used are taken off lastY, so the rest of the drag still counts on
				// the next move.
				lastY -= steps * getItemHeight();
				setCurrentItem(currentItem + steps);
			}
			break;
		}
		// Claiming every event keeps the MOVE events of the drag coming here.
		return true;
	}
}
