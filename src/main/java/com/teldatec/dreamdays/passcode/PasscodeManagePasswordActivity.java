package com.teldatec.dreamdays.passcode;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.teldatec.dreamdays.BaseActivity;
import com.teldatec.dreamdays.R;

/**
 * Takes a four-digit passcode, kept in SharedPreferences "PASSCODE" under the key "passcode".
 * Extra "type": 0 sets one (asked twice, stored when both match), 1 removes the stored one when it
 * is entered, 2 just checks it (unlock). Extra "message" is the prompt. Finishes with RESULT_OK when
 * done; back leaves it with RESULT_CANCELED, the default result.
 */
public class PasscodeManagePasswordActivity extends BaseActivity implements TextWatcher {
	private int type;
	private String message;
	private TextView messageText;
	private TextView errorText;
	private SharedPreferences preferences;
	/** The first entry while a passcode is set; null until it is made. */
	private String firstCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.passcode_layout);
		messageText = (TextView) findViewById(R.id.passcode_message);
		errorText = (TextView) findViewById(R.id.passcode_error);
		EditText codeEdit = (EditText) findViewById(R.id.passcode_edit);
		// A missing "type" extra means 0, setting a new passcode.
		type = getIntent().getIntExtra("type", 0);
		message = getIntent().getStringExtra("message");
		messageText.setText(message);
		preferences = getSharedPreferences("PASSCODE", MODE_PRIVATE);
		codeEdit.addTextChangedListener(this);
	}

	/**
	 * The fourth digit submits the code and clears the field for the next entry.
	 */
	public void afterTextChanged(Editable s) {
		// s.clear() fires this callback again with length 0, which submits nothing. Only a length
		// of exactly 4 submits.
		if (s.length() == 4) {
			// The code is read before clear empties s.
			String code = s.toString();
			s.clear();
			submit(code);
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	private void submit(String code) {
		if (type == 0) {
			if (firstCode == null) {
				firstCode = code;
				messageText.setText(R.string.passcode_reenter_passcode);
				errorText.setText("");
			} else if (firstCode.equals(code)) {
				// commit writes the passcode at once, so MainActivity's contains check sees it as
				// soon as this screen finishes.
				preferences.edit().putString("passcode", code).commit();
				setResult(RESULT_OK);
				finish();
			} else {
				// The two entries differ: start again from the first one.
				firstCode = null;
				messageText.setText(message);
				errorText.setText(R.string.passcode_mismatch);
			}
		} else if (code.equals(preferences.getString("passcode", null))) {
			if (type == 1) {
				preferences.edit().remove("passcode").commit();
			}
			setResult(RESULT_OK);
			finish();
		} else {
			// The field is already cleared, so the next four digits are a fresh try.
			errorText.setText(R.string.passcode_wrong);
		}
	}
}
