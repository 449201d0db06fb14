/*
 * Mutable value object pairing three balance figures (current, unavailable, future) with a date.
 * It is filled either through the four-argument constructor or through setters after the empty
 * one, and nothing validates or relates the figures.
 */
package br.com.telnelin.sdk.entities.financial;

import br.com.telnelin.sdk.helper.Date;

import java.util.Calendar;

public class BalanceHistory {

	private Long current;
	private Long unavailable;
	private Long future;
	private Calendar date;
	
	public BalanceHistory() {}
	
	public BalanceHistory(Long current, Long unavailable, Long future, Calendar date) {
		this.current = current;
		this.unavailable = unavailable;
		this.future = future;
		this.date = date;
	}

	public Long getCurrent() {
		return current;
	}

	public Long getUnavailable() {
		return unavailable;
	}

	public Long getFuture() {
		return future;
	}

	public Calendar getDate() {
		return date;
	}
	
	public void setCurrent(Long current) {
		this.current = current;
	}

	public void setUnavailable(Long unavailable) {
		this.unavailable = unavailable;
	}

	public void setFuture(Long future) {
		this.future = future;
	}

	public void setDate(Calendar date) {
		this.date = date;
	}

	/**
	 * The date goes through the helper Date.parse with a day/month/year pattern, while the three
	 * numbers are concatenated as they are.
	 */
	@Override
	public String toString() {
		return "BalanceHistory [current=" + current + ", unavailable="
				+ unavailable + ", future=" + future + ", date="
				+ Date.parse(date, "dd/MM/yyyy") + "]";
	}
}
