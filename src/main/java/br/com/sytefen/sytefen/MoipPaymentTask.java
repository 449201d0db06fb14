/*
 * Sends a credit card Payment through Moip.createPayment on a background thread while a
 * cancellable progress dialog is shown. The callback records success and error_message on this
 * task. onPostExecute reads those fields to call either paymentCompleted or errorDuringSubmission
 * on the PaymentActivity.
 */
package br.com.sytefen.sytefen;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import br.com.telnelin.sdk.Moip;
import br.com.telnelin.sdk.entities.order.Payment;
import br.com.telnelin.sdk.exception.MoipError;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoipPaymentTask extends AsyncTask<Void, Void, Boolean> {

	private Payment payment;
	private PaymentActivity activity;

	// The outcome, which onPostExecute reports to the activity as success or failure
	public Boolean success;
	public String error_message;
	private ProgressDialog progressDialog;

	public MoipPaymentTask(PaymentActivity activity, Payment payment) {
		super();
		this.payment = payment;
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = ProgressDialog.show(activity,
				activity.getString(R.string.please_wait),
				activity.getString(R.string.verifying_credit_card), true);
		progressDialog.setCancelable(true);
	}

	@Override
	protected Boolean doInBackground(Void... nada) {
		// The outcome is reported through the success and error_message fields
		Moip.createPayment(payment, new SytefenMoipCallback(this) {
			@Override
			public void success(Payment payment) {
				task.success = true;
			}

			@Override
			public void failure(List<MoipError> errors) {
				task.success = false;

				// The message comes from the first error's description, parsed as JSON: the first
				// entry of its "errors" array supplies "description". A missing key, bad JSON or
				// an empty list falls back to the verify_cc_is_correct string.
				if (errors.size() > 0) {
					// something went wrong
					try {
						Log.d("CC error", errors.toString());
						JSONObject errorBody = new JSONObject(errors.get(0).getDescription());
						JSONArray errorsArray = errorBody.getJSONArray("errors");
						JSONObject error = errorsArray.getJSONObject(0);
						task.error_message = error.getString("description");
					} catch (Exception e) {
						task.error_message = task.activity.getString(R.string.verify_cc_is_correct);
					}
				} else {
					task.error_message = task.activity.getString(R.string.verify_cc_is_correct);
				}
			}
		});
		// doInBackground always returns true, so the parameter of onPostExecute carries no
		// outcome.
		return true;
	}

	@Override
	protected void onPostExecute(final Boolean success) {
		// The dialog is dismissed before either activity callback runs.
		progressDialog.dismiss();
		if (this.success) {
			activity.paymentCompleted();
		} else {
			activity.errorDuringSubmission(error_message);
		}
	}
}
