/*
 * Holds the screen that sends the purchase, plus the static showDialog that PaymentActivity also
 * uses for its messages. A press starts SubmitPurchaseToApiTask, which reads the preferences
 * field. The task then calls either submissionCompleted or errorDuringSubmission.
 */
package br.com.sytefen.sytefen;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

/**
 * Sends the saved purchase to the API through SubmitPurchaseToApiTask. On success the returned
 * ids are saved and the payment screen opens.
 */
public class AmountActivity extends ActionBarActivity {

	// Read by SubmitPurchaseToApiTask to build the request body.
	SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_amount);

		// Opened here, so submitPurchase and both callbacks work only after onCreate. The file
		// name is the one PaymentActivity and the tests read.
		preferences = getSharedPreferences("br.com.sytefen.sytefen", MODE_PRIVATE);
	}

	public void submitPurchase(View view) {
		new SubmitPurchaseToApiTask(this).execute();
	}

	public void submissionCompleted(String moipOrderId, String moipCustomerId, String sytefenCustomerId) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("moip_order_id", moipOrderId);
		editor.putString("moip_customer_id", moipCustomerId);
		editor.putString("sytefen_customer_id", sytefenCustomerId);
		// commit writes synchronously, so the order id is already stored when PaymentActivity
		// reads it in pay.
		editor.commit();

		Intent intent = new Intent(this, PaymentActivity.class);
		startActivity(intent);
	}

	public void errorDuringSubmission(String message) {
		showDialog(this, R.string.error, message);
	}

	static void showDialog(Context context, int titleId, String message) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setTitle(titleId);
		alertDialogBuilder.setMessage(message).setCancelable(true)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});
		alertDialogBuilder.create().show();
	}
}
