/*
 * Gathers the card fields typed on the screen into a Payment carrying the order id AmountActivity
 * committed, and hands it to MoipPaymentTask. The outcome comes back through paymentCompleted or
 * errorDuringSubmission, and both show their text with AmountActivity.showDialog.
 */
package br.com.sytefen.sytefen;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.EditText;

import br.com.telnelin.sdk.entities.order.Payment;

/**
 * Takes the credit card and pays the order saved by AmountActivity through MoipPaymentTask.
 */
public class PaymentActivity extends ActionBarActivity {

	/**
	 * Looked up once in onCreate. pay reads their text only when pressed, so edits made up to that
	 * moment count.
	 */
	private EditText cardNumberInput, cardHolderInput, expirationMonthInput, expirationYearInput, cvcInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment);

		cardNumberInput = (EditText) findViewById(R.id.card_number_input);
		cardHolderInput = (EditText) findViewById(R.id.card_holder_input);
		expirationMonthInput = (EditText) findViewById(R.id.expiration_month_input);
		expirationYearInput = (EditText) findViewById(R.id.expiration_year_input);
		cvcInput = (EditText) findViewById(R.id.cvc_input);
	}

	public void pay(View view) {
		Payment payment = new Payment();
		// Read fresh from the app's preferences file on every press. It is an empty string when no
		// order id was saved.
		payment.setOrderId(getSharedPreferences("br.com.sytefen.sytefen", MODE_PRIVATE).getString("moip_order_id", ""));
		payment.setCardNumber(cardNumberInput.getText().toString());
		payment.setHolderName(cardHolderInput.getText().toString());
		payment.setExpirationMonth(expirationMonthInput.getText().toString());
		payment.setExpirationYear(expirationYearInput.getText().toString());
		payment.setCvc(cvcInput.getText().toString());

		// The card fields go out as typed, with no checks on this screen.
		new MoipPaymentTask(this, payment).execute();
	}

	public void paymentCompleted() {
		AmountActivity.showDialog(this, R.string.app_name, getString(R.string.payment_completed));
	}

	public void errorDuringSubmission(String message) {
		AmountActivity.showDialog(this, R.string.error, message);
	}
}
