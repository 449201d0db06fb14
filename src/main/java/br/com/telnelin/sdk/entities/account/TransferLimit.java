/*
 * Plain holder for an account's transfer limit: whether a limit applies, the amount used, the
 * amount left before the limit and the monthly limit, each read and written through bean accessors
 * with no checks tying them together.
 */
package br.com.telnelin.sdk.entities.account;

import java.math.BigDecimal;

public class TransferLimit {

	private boolean hasLimit;
	
	private BigDecimal used;
	
	private BigDecimal amountToReachLimit;
	
	private Integer monthlyLimit;

	public boolean isHasLimit() {
		return hasLimit;
	}

	public void setHasLimit(boolean hasLimit) {
		this.hasLimit = hasLimit;
	}

	public BigDecimal getUsed() {
		return used;
	}

	public void setUsed(BigDecimal used) {
		this.used = used;
	}

	public BigDecimal getAmountToReachLimit() {
		return amountToReachLimit;
	}

	public void setAmountToReachLimit(BigDecimal amountToReachLimit) {
		this.amountToReachLimit = amountToReachLimit;
	}

	public Integer getMonthlyLimit() {
		return monthlyLimit;
	}

	public void setMonthlyLimit(Integer monthlyLimit) {
		this.monthlyLimit = monthlyLimit;
	}

	/**
	 * Prints only monthlyLimit; the flag and both amounts are left out of the text.
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("TransferLimit{");
		sb.append("monthlyLimit=").append(monthlyLimit);
		sb.append('}');
		return sb.toString();
	}
}
