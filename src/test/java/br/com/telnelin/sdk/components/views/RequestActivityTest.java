/*
 * Clicks each of RequestActivity's two buttons and checks that the activity finishes with the
 * expected result code. Cancel must also empty the shared preferences file named by
 * MoipSharedPreferences.NAME.
 */
package br.com.telnelin.sdk.components.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.telnelin.sdk.helper.MoipSharedPreferences;

import com.moip.sdk.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestActivityTest {

	@Test
	public void allowFinishesWith4201() {
		// setup() brings the activity to resumed, so its layout is inflated and the button can be
		// found and clicked.
		RequestActivity activity = Robolectric.buildActivity(RequestActivity.class).setup().get();
		activity.findViewById(R.id.moip_button_allow).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(4201, shadowOf(activity).getResultCode());
	}

	@Test
	public void cancelClearsTheSdkPreferencesAndFinishesWith4202() {
		SharedPreferences sdkPreferences = RuntimeEnvironment.getApplication()
				.getSharedPreferences(MoipSharedPreferences.NAME, Context.MODE_PRIVATE);
		// The entry is written before the activity is built, so an empty file afterwards shows
		// that the cancel path cleared it, not that nothing was ever stored.
		sdkPreferences.edit().putString("access_token", "abc").commit();

		RequestActivity activity = Robolectric.buildActivity(RequestActivity.class).setup().get();
		activity.findViewById(R.id.moip_button_cancel).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(4202, shadowOf(activity).getResultCode());
		assertTrue(sdkPreferences.getAll().isEmpty());
	}
}
