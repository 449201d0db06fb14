/*
 * Holds one card payment as plain strings in and out, with no checks. PaymentActivity's typed
 * values, such as a two-digit month, reach Moip.createPayment unchanged.
 */
package br.com.telnelin.sdk.entities.order;

/**
 * A credit card payment for one order. The card fields are kept as typed by the user.
 */
public class Payment {

	/**
	 * Goes into the request path, not the JSON body. PaymentActivity fills it from the saved order
	 * id, which is empty when none was saved.
	 */
	private String orderId;

	private String cardNumber;

	private String holderName;

	private String expirationMonth;

	private String expirationYear;

	private String cvc;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getHolderName() {
		return holderName;
	}

	public void setHolderName(String holderName) {
		this.holderName = holderName;
	}

	public String getExpirationMonth() {
		return expirationMonth;
	}

	public void setExpirationMonth(String expirationMonth) {
		this.expirationMonth = expirationMonth;
	}

	public String getExpirationYear() {
		return expirationYear;
	}

	public void setExpirationYear(String expirationYear) {
		this.expirationYear = expirationYear;
	}

	public String getCvc() {
		return cvc;
	}

	public void setCvc(String cvc) {
		this.cvc = cvc;
	}
}
