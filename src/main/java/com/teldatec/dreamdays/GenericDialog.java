/*
 * Builds a full-screen themed dialog from the common_dialog_generic layout, with an optional title
 * and message on top and up to three buttons below. The constructor looks up the views and sends
 * all button taps to this class's onClick. That method forwards each tap to the listener stored
 * for that button. The static create fills a new instance from a title, a message and two text and
 * listener pairs, hiding each part whose inputs are missing.
 */
package com.teldatec.dreamdays;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.teldatec.dreamdays.widget.HandyTextView;

/**
 * Acts as its own View.OnClickListener, so the three buttons share one handler that dispatches by
 * view id.
 */
public class GenericDialog extends Dialog implements View.OnClickListener {

	// instance in use
	private static GenericDialog currentDialog;

	// context
	private Context context;

	// components
	private LinearLayout rootLayout;
	private LinearLayout topLayout;
	private LinearLayout titleLayout;
	private HandyTextView titleView;
	private View titleLine;
	private LinearLayout contentLayout;
	private HandyTextView messageView;
	
	// button listeners
	private DialogInterface.OnClickListener button1Listener;
	/**
	 * create sets only the first two listeners; button3's stays null here, and create hides that
	 * button.
	 */
	private DialogInterface.OnClickListener button2Listener;
	private DialogInterface.OnClickListener button3Listener;

	// bottom layout
	private LinearLayout bottomLayout;
	private Button button1;
	private Button button2;
	private Button button3;

	/**
	 * Inflates the layout and caches the view references; each cast must match the view type in
	 * the layout or a ClassCastException is thrown.
	 */
	public GenericDialog(Context context) {
		super(context, R.style.Theme_Light_FullScreenDialogAct);
		this.context = context;
		this.setContentView(R.layout.common_dialog_generic);

		rootLayout = (LinearLayout) findViewById(R.id.dialog_generic_layout_root);
		topLayout = (LinearLayout) findViewById(R.id.dialog_generic_layout_top);
		titleLayout = (LinearLayout) findViewById(R.id.dialog_generic_layout_title);
		titleView = (HandyTextView) findViewById(R.id.dialog_generic_htv_title);
		titleLine = findViewById(R.id.dialog_generic_view_titleline);
		contentLayout = (LinearLayout) findViewById(R.id.dialog_generic_layout_content);
		messageView = (HandyTextView) findViewById(R.id.dialog_generic_htv_message);
		bottomLayout = (LinearLayout) findViewById(R.id.dialog_generic_layout_bottom);
		button1 = (Button) findViewById(R.id.dialog_generic_btn_button1);
		button2 = (Button) findViewById(R.id.dialog_generic_btn_button2);
		button3 = (Button) findViewById(R.id.dialog_generic_btn_button3);

		// Forces the root and the title line visible, whatever the layout declares.
		this.rootLayout.setVisibility(View.VISIBLE);
		
		this.setTitleLineVisibility(View.VISIBLE);

		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
		// Back presses and outside taps dismiss by default; create applies the same settings
		// again.
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
	}

	/**
	 * Returns a new dialog without showing it, so the caller must call show().
	 */
	public static GenericDialog create(Context context, CharSequence title, CharSequence message,
			CharSequence positiveButtonText, DialogInterface.OnClickListener positiveButtonListener,
			CharSequence negativeButtonText, DialogInterface.OnClickListener negativeButtonListener) {

		// Each call replaces the static currentDialog; a button callback receives the dialog whose
		// button was tapped.
		currentDialog = new GenericDialog(context);

		// top layout
		boolean isTop = false;

		// The top area shows if either title or message is given; when both are null it is hidden
		// and neither part is filled.
		if (title != null || message != null) {
			currentDialog.topLayout.setVisibility(View.VISIBLE);
			isTop = true;
		} else {
			currentDialog.topLayout.setVisibility(View.GONE);
		}

		// With a message but no title, the overridden setTitle hides only the title row and the
		// message still shows.
		if (isTop) {
			// title
			currentDialog.setTitle(title);

			// content
			if (message != null) {
				currentDialog.contentLayout.setVisibility(View.VISIBLE);
				currentDialog.messageView.setText(message);
			} else {
				currentDialog.contentLayout.setVisibility(View.GONE);
			}
		}

		// bottom layout
		boolean isBottom = false;
		// A button counts only when both its text and its listener are non-null; if neither pair
		// is complete the whole bottom bar is hidden.
		if ((positiveButtonText == null || positiveButtonListener == null)
				&& (negativeButtonText == null || negativeButtonListener == null)) {
			currentDialog.bottomLayout.setVisibility(View.GONE);
		} else {
			currentDialog.bottomLayout.setVisibility(View.VISIBLE);
			isBottom = true;
		}

		// Example: positive text and listener with a null negative listener show button1 and hide
		// button2.
		if (isBottom) {
			// button1
			if (positiveButtonText != null && positiveButtonListener != null) {
				currentDialog.bottomLayout.setVisibility(View.VISIBLE);
				currentDialog.button1.setVisibility(View.VISIBLE);
				currentDialog.button1.setText(positiveButtonText);
				currentDialog.button1Listener = positiveButtonListener;
			} else {
				currentDialog.button1.setVisibility(View.GONE);
			}

			// button2
			if (negativeButtonText != null && negativeButtonListener != null) {
				currentDialog.bottomLayout.setVisibility(View.VISIBLE);
				currentDialog.button2.setVisibility(View.VISIBLE);
				currentDialog.button2.setText(negativeButtonText);
				currentDialog.button2Listener = negativeButtonListener;
			} else {
				currentDialog.button2.setVisibility(View.GONE);
			}

			// button3
			currentDialog.button3.setVisibility(View.GONE);
		}

		currentDialog.setCancelable(true);
		currentDialog.setCanceledOnTouchOutside(true);

		return currentDialog;
	}

	/**
	 * 设置主体内容View
	 */
	public final void setSimpleListContent() {

		// Inflating with a null parent drops the layout parameters declared on the included root
		// view.
		View view = LayoutInflater.from(this.context).inflate (
				R.layout.include_dialog_simplelist, null);

		// Clears whatever the content area holds, so repeated calls keep a single list view.
		if (this.contentLayout.getChildCount() > 0) {
			this.contentLayout.removeAllViews();
		}
		this.contentLayout.addView(view);
	}

	public final void setTitleLineVisibility(int visibility) {
		this.titleLine.setVisibility(visibility);
	}

	@Override
	public void onClick(View view) {
		// The index passed to each listener is 0, 1 or 2 for buttons one to three, and the dialog
		// passed is this one.
		switch (view.getId()) {
		// A button with no stored listener does nothing, and a tap never dismisses by itself;
		// listeners must close the dialog.
		case R.id.dialog_generic_btn_button1:
			if (this.button1Listener != null) {
				this.button1Listener.onClick(this, 0);
			}
			break;
		case R.id.dialog_generic_btn_button2:
			if (this.button2Listener != null) {
				this.button2Listener.onClick(this, 1);
			}
			break;
		case R.id.dialog_generic_btn_button3:
			if (this.button3Listener != null) {
				this.button3Listener.onClick(this, 2);
			}
			break;
		}
	}

	/**
	 * Overrides Dialog.setTitle so the text goes into the custom titleView rather than the window
	 * title; null hides the whole title row.
	 */
	@Override
	public void setTitle(CharSequence title) {
		if (title != null) {
			this.titleLayout.setVisibility(View.VISIBLE);
			this.titleView.setText(title);
		} else {
			this.titleLayout.setVisibility(View.GONE);
		}
	}


}
