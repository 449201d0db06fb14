/*
 * Sends a card payment for an order as JSON with Apache HttpClient and turns the outcome into
 * exactly one callback call. createPayment builds the address from the moip.api system property
 * and the order id, writes the Payment's card fields, and maps the HTTP status to success or a
 * single MoipError.
 */
package br.com.telnelin.sdk;

import br.com.telnelin.sdk.callback.MoipCallback;
import br.com.telnelin.sdk.entities.order.Payment;
import br.com.telnelin.sdk.exception.MoipError;

import java.util.Collections;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Calls to the Moip payment service. Each call blocks until the answer arrives and reports it to
 * the callback before returning, so it must not run on the UI thread.
 */
public class Moip {

	/**
	 * Posts the card as JSON to <moip.api>/orders/<order id>/payments. A 2xx status is a success.
	 * Any other status is one error carrying the response body, and no answer is one error
	 * carrying the exception's message.
	 */
	public static void createPayment(Payment payment, MoipCallback<Payment> callback) {
		MoipError error;
		try {
			// When set, the moip.api system property replaces the built-in base address. The tests
			// use it to reach LocalServer.
			HttpPost post = new HttpPost(System.getProperty("moip.api", "https://payments-api.example")
					+ "/orders/" + payment.getOrderId() + "/payments");
			post.setHeader("Content-type", "application/json");

			JSONObject json = new JSONObject();
			json.put("number", payment.getCardNumber());
			json.put("holder", payment.getHolderName());
			json.put("expirationMonth", payment.getExpirationMonth());
			json.put("expirationYear", payment.getExpirationYear());
			json.put("cvc", payment.getCvc());
			post.setEntity(new StringEntity(json.toString(), "UTF-8"));

			HttpResponse response = new DefaultHttpClient().execute(post);
			int status = response.getStatusLine().getStatusCode();
			// Any 2xx counts, such as 201 in the tests. Other statuses, such as 400 or 500, keep
			// the raw body, JSON or not, for the caller to read.
			if (status >= 200 && status < 300) {
				error = null;
			} else {
				error = new MoipError(EntityUtils.toString(response.getEntity(), "UTF-8"));
			}
		} catch (Exception e) {
			error = new MoipError(e.getMessage());
		}

		// The callback runs outside the try, so an exception thrown by the callback itself reaches
		// the caller rather than becoming a MoipError.
		if (error == null) {
			callback.success(payment);
		} else {
			callback.failure(Collections.singletonList(error));
		}
	}
}
