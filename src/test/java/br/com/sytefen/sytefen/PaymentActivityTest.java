/*
 * Drives PaymentActivity against a LocalServer set as the moip.api base address. payAt saves order
 * ORD-1, types a card, presses the form's last button and waits for MoipPaymentTask. The tests
 * check the request path and JSON, the success dialog, the refusal text the service sends, and the
 * fallback message when the refusal cannot be read or no answer comes.
 */
package br.com.sytefen.sytefen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

	private LocalServer server;

	@After
	public void stopServer() {
		// Clearing the process-wide property keeps later tests from reaching this test's stopped
		// server.
		System.clearProperty("moip.api");
		if (server != null) {
			server.server.stop(0);
		}
	}

	/** Types a card and presses pay for the saved order, against the given payment service. */
	private PaymentActivity payAt(String api) throws Exception {
		System.setProperty("moip.api", api);
		// The order id ends up in the path, so changing it here changes the expected
		// /orders/ORD-1/payments.
		RuntimeEnvironment.getApplication().getSharedPreferences("br.com.sytefen.sytefen", Context.MODE_PRIVATE)
				.edit().putString("moip_order_id", "ORD-1").commit();
		PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.card_number_input)).setText("4111111111111111");
		((EditText) activity.findViewById(R.id.card_holder_input)).setText("MARIA SILVA");
		((EditText) activity.findViewById(R.id.expiration_month_input)).setText("12");
		((EditText) activity.findViewById(R.id.expiration_year_input)).setText("30");
		((EditText) activity.findViewById(R.id.cvc_input)).setText("123");
		ViewGroup form = (ViewGroup) activity.findViewById(R.id.cvc_input).getParent();
		// The pay button is the last child of the layout holding the CVC field.
		form.getChildAt(form.getChildCount() - 1).performClick();
		LocalServer.awaitTask();
		return activity;
	}

	private String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void approvedPaymentCompletes() throws Exception {
		// 201 rather than 200 checks that any 2xx counts as approved.
		server = new LocalServer(201, "{\"id\":\"PAY-1\",\"status\":\"AUTHORIZED\"}");
		PaymentActivity activity = payAt(server.url());

		assertEquals("/orders/ORD-1/payments", server.path);
		JSONObject sent = new JSONObject(server.body);
		assertEquals("4111111111111111", sent.getString("number"));
		assertEquals("MARIA SILVA", sent.getString("holder"));
		assertEquals("123", sent.getString("cvc"));
		assertEquals(activity.getString(R.string.payment_completed), dialogMessage());
	}

	@Test
	public void refusedPaymentShowsTheServiceDescription() throws Exception {
		// The dialog text comes from the description inside errors in the refusal body.
		server = new LocalServer(400, "{\"errors\":[{\"code\":\"PAY-1\",\"description\":\"Cartão recusado\"}]}");
		payAt(server.url());
		assertEquals("Cartão recusado", dialogMessage());
	}

	@Test
	public void unreadableRefusalOrNoAnswerAsksToCheckTheCard() throws Exception {
		// A plain-text body cannot be parsed as JSON, so the generic card message appears.
		server = new LocalServer(500, "Internal Server Error");
		PaymentActivity activity = payAt(server.url());
		assertEquals(activity.getString(R.string.verify_cc_is_correct), dialogMessage());

		// With the server stopped, the second press gets no answer and falls back to the same
		// message.
		server.server.stop(0);
		payAt(server.url());
		assertEquals(activity.getString(R.string.verify_cc_is_correct), dialogMessage());
	}
}
