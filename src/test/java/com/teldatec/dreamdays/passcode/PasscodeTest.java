/*
 * Tests PasscodeManagePasswordActivity for the three type values the app sends, with the passcode
 * stored under key "passcode" in the "PASSCODE" preferences. The asserts show that type 0 asks for
 * a code twice and stores it only when both entries match. Type 2 accepts the stored code and
 * keeps it, and type 1 accepts it and removes it. Setting the field's text is all it takes; no
 * button is pressed.
 */
package com.teldatec.dreamdays.passcode;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.teldatec.dreamdays.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PasscodeTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * The same preferences file MainActivityTest writes to lock the app at start.
	 */
	private final SharedPreferences prefs = ctx.getSharedPreferences("PASSCODE", Context.MODE_PRIVATE);

	private PasscodeManagePasswordActivity start(int type) {
		// The "message" extra is the prompt, and it is shown again after a mismatch.
		Intent i = new Intent(ctx, PasscodeManagePasswordActivity.class).putExtra("type", type).putExtra("message", "Enter");
		return Robolectric.buildActivity(PasscodeManagePasswordActivity.class, i).setup().get();
	}

	/**
	 * Only sets the text. The asserts that follow show that the screen checks a code as soon as it
	 * is entered.
	 */
	private static void enter(Activity a, String code) {
		((EditText) a.findViewById(R.id.passcode_edit)).setText(code);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void setAsksTwiceAndAgainOnMismatch() {
		PasscodeManagePasswordActivity a = start(0);
		enter(a, "1234");
		assertEquals(a.getString(R.string.passcode_reenter_passcode), text(a, R.id.passcode_message));
		enter(a, "5678");
		assertFalse(a.isFinishing());
		assertEquals(a.getString(R.string.passcode_mismatch), text(a, R.id.passcode_error));
		assertEquals("Enter", text(a, R.id.passcode_message));
		// After a mismatch, no passcode is stored.
		assertFalse(prefs.contains("passcode"));
		// The matching pair is then accepted, the result is RESULT_OK, and the code is saved.
		enter(a, "1234");
		enter(a, "1234");
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
		assertEquals("1234", prefs.getString("passcode", null));
	}

	@Test
	public void removeAndUnlockNeedTheStoredCode() {
		// Runs type 2, then type 1, and restores the stored code before each pass. A wrong code
		// shows the error and clears the field. The right code returns RESULT_OK. The key survives
		// for type 2 only.
		for (int type = 2; type >= 1; type--) {
			prefs.edit().putString("passcode", "1234").commit();
			PasscodeManagePasswordActivity a = start(type);
			enter(a, "0000");
			assertFalse(a.isFinishing());
			assertEquals(a.getString(R.string.passcode_wrong), text(a, R.id.passcode_error));
			assertEquals("", text(a, R.id.passcode_edit));
			enter(a, "1234");
			assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
			assertTrue(a.isFinishing());
			assertEquals(type == 2, prefs.contains("passcode"));
		}
	}

	@Test
	public void backCancelsAndKeepsThePasscode() {
		prefs.edit().putString("passcode", "1234").commit();
		PasscodeManagePasswordActivity a = start(1);
		enter(a, "12");
		// Back with a partial code cancels the screen and leaves the stored code unchanged.
		a.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
		assertEquals("1234", prefs.getString("passcode", null));
	}
}
