/*
 * Describes a transfer request, built fluently from build() through chained calls that each return
 * the same instance, or filled through bean setters; both routes write the same fields. Ids and
 * amounts are stored boxed, so unset ones stay null. history defaults to false, and description
 * starts as the TRANSFER_TO_BANK_ACCOUNT template with its %s unfilled.
 */
package br.com.telnelin.sdk.entities.financial;

import java.util.Calendar;

public class TransferNotification {

	private Long moipAccountId;
	
	private Long bankAccountId;
	
	private Integer amount;
	
	private Integer tax;
	
	private boolean history;
	
	private String externalId;

	private String description = EntryType.TRANSFER_TO_BANK_ACCOUNT.getDescription();
	
	private Calendar scheduledFor;

	public static TransferNotification build() {
		return new TransferNotification();
	}

	/**
	 * Private, so code outside this class can get an instance only from build().
	 */
	private TransferNotification() {}

	/**
	 * Unboxes the stored Long, so calling this before a value is set throws NullPointerException;
	 * the bank-account, amount and tax getters behave the same way.
	 */
	public long getMoipAccountId() {
		return moipAccountId;
	}

	public long getBankAccountId() {
		return bankAccountId;
	}

	public int getAmount() {
		return amount;
	}

	public int getTax() {
		return tax;
	}

	public String getExternalId() {
		return externalId;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Autoboxes the primitive. Each chained method sets one field, so their call order does not
	 * matter.
	 */
	public TransferNotification moipAccount(long moipAccountId) {
		this.moipAccountId = moipAccountId;
		return this;
	}

	public Calendar getScheduledFor() {
		return scheduledFor;
	}

	public TransferNotification scheduledFor(Calendar scheduledFor) {
		this.scheduledFor = scheduledFor;
		return this;
	}

	public TransferNotification bankAccount(long bankAccountId) {
		this.bankAccountId = bankAccountId;
		return this;
	}

	public TransferNotification amount(int amount) {
		this.amount = amount;
		return this;
	}

	public TransferNotification tax(int tax) {
		this.tax = tax;
		return this;
	}

	public boolean isHistory() {
		return history;
	}

	public TransferNotification history(boolean history) {
		this.history = history;
		return this;
	}

	public TransferNotification externalId(String externalId) {
		this.externalId = externalId;
		return this;
	}

	public void setMoipAccountId(Long moipAccountId) {
		this.moipAccountId = moipAccountId;
	}

	public void setBankAccountId(Long bankAccountId) {
		this.bankAccountId = bankAccountId;
	}

	public void setAmount(Integer amount) {
		this.amount = amount;
	}

	public void setTax(Integer tax) {
		this.tax = tax;
	}

	public void setHistory(boolean history) {
		this.history = history;
	}

	public void setExternalId(String externalId) {
		this.externalId = externalId;
	}

	/**
	 * Replaces the default template. It returns void and has no fluent counterpart, so it cannot
	 * sit inside a build() chain.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	public void setScheduledFor(Calendar scheduledFor) {
		this.scheduledFor = scheduledFor;
	}

	/**
	 * Appends the boxed fields directly, so unset ones print as null instead of throwing as the
	 * getters do; scheduledFor prints through Calendar's own toString.
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("TransferNotification{");
		sb.append("moipAccountId=").append(moipAccountId);
		sb.append(", bankAccountId=").append(bankAccountId);
		sb.append(", amount=").append(amount);
		sb.append(", tax=").append(tax);
		sb.append(", history=").append(history);
		sb.append(", externalId='").append(externalId).append('\'');
		sb.append(", description='").append(description).append('\'');
		sb.append(", scheduledFor=").append(scheduledFor);
		sb.append('}');
		return sb.toString();
	}
}
