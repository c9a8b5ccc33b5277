/*
 * Opens an email chooser for feedback: an ACTION_SEND intent of type text/plain carries a fixed
 * recipient and a localized subject.
 */
package com.teldatec.dreamdays;

import android.content.Intent;
import android.view.View;

final class MainFeedbackListener implements View.OnClickListener {
	final MainActivity activity;

	MainFeedbackListener(MainActivity mainactivity) {
		activity = mainactivity;
	}

	@Override
	public void onClick(View view) {

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// EXTRA_EMAIL must be a String array; a single String would not be read as a recipient.
		String[] address = { "feedback@mail.example" };
		String title = activity.context.getString(R.string.app_feedback_title);

		intent.putExtra(Intent.EXTRA_EMAIL, address);
		// 收件人
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		// 邮件标题
		this.activity.startActivity(Intent.createChooser(intent,
				activity.context.getString(R.string.app_choice_email_title)));
		// 选择邮件发送的方式
	}
}
