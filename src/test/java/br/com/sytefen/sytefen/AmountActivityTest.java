/*
 * Drives AmountActivity in Robolectric against a LocalServer. Each test saves the fields the
 * request needs, points the sytefen.api system property at the server, presses the screen's first
 * button and waits for the task. The tests check the request path and body, the ids committed on
 * success, the PaymentActivity launch, and the dialog text for each failure.
 */
package br.com.sytefen.sytefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AmountActivityTest {

	private final SharedPreferences preferences = RuntimeEnvironment.getApplication()
			.getSharedPreferences("br.com.sytefen.sytefen", Context.MODE_PRIVATE);

	private LocalServer server;

	@After
	public void stopServer() {
		// The property is process-wide, so clearing it keeps a later test from reaching this
		// test's stopped server.
		System.clearProperty("sytefen.api");
		if (server != null) {
			server.server.stop(0);
		}
	}

	/** Presses the screen's button against the given API address and waits for the answer. */
	private AmountActivity submitTo(String api) throws Exception {
		System.setProperty("sytefen.api", api);
		// Only api_token and name are set here, yet the success test expects every other field
		// still to be sent, 27 keys in all.
		preferences.edit().putString("api_token", "token-1").putString("name", "Maria Silva").commit();
		AmountActivity activity = Robolectric.buildActivity(AmountActivity.class).setup().get();
		((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)
				.performClick();
		// Needs the task's progress dialog to be the latest dialog, so the wait must follow the
		// click directly.
		LocalServer.awaitTask();
		return activity;
	}

	private String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void acceptedPurchaseSavesIdsAndOpensPayment() throws Exception {
		server = new LocalServer(200,
				"{\"moip_order_id\":\"ORD-1\",\"moip_customer_id\":\"CUS-2\",\"sytefen_customer_id\":3}");
		AmountActivity activity = submitTo(server.url());

		assertEquals("/api/v1/purchases", server.path);
		JSONObject sent = new JSONObject(server.body);
		assertEquals("token-1", sent.getString("api_token"));
		assertEquals("Maria Silva", sent.getString("name"));
		assertEquals("", sent.getString("optional_photo_url"));
		assertEquals("Android v2", sent.getString("device"));
		// The key count catches any field added or dropped. optional_photo_url goes out as an
		// empty string when no photo is saved.
		assertEquals(27, sent.length());

		assertEquals("ORD-1", preferences.getString("moip_order_id", null));
		assertEquals("CUS-2", preferences.getString("moip_customer_id", null));
		// The server sends sytefen_customer_id as the JSON number 3, and it is saved as the string
		// "3".
		assertEquals("3", preferences.getString("sytefen_customer_id", null));
		assertEquals(PaymentActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void unprocessablePurchaseShowsTheEmailError() throws Exception {
		server = new LocalServer(422, "{\"errors\":{\"email\":[\"E-mail inválido\"]}}");
		submitTo(server.url());
		// For status 422 the dialog shows the first message listed under errors.email.
		assertEquals("E-mail inválido", dialogMessage());
	}

	@Test
	public void otherStatusEmptyOrNoAnswerShowsSomethingWentWrong() throws Exception {
		// The same error body under 500 must not be shown, so messages are read from 422 answers
		// only.
		server = new LocalServer(500, "{\"errors\":{\"email\":[\"E-mail inválido\"]}}");
		AmountActivity activity = submitTo(server.url());
		assertEquals(activity.getString(R.string.something_went_wrong), dialogMessage());

		server.server.stop(0);
		// A 200 with an empty body cannot be parsed and counts as a failure too.
		server = new LocalServer(200, "");
		submitTo(server.url());
		assertEquals(activity.getString(R.string.something_went_wrong), dialogMessage());

		server.server.stop(0);
		// Stopping the server closes its port, so this third submit gets no answer at all.
		submitTo(server.url());
		assertEquals(activity.getString(R.string.something_went_wrong), dialogMessage());
		// None of the three failures commits an order id.
		assertFalse(preferences.contains("moip_order_id"));
	}
}
