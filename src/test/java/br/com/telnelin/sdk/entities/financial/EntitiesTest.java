/*
 * Pins the exact toString output of three SDK value types, so any change in field order,
 * formatting or which fields appear breaks these tests.
 */
package br.com.telnelin.sdk.entities.financial;

import static org.junit.Assert.assertEquals;

import br.com.telnelin.sdk.entities.account.TransferLimit;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.Test;

public class EntitiesTest {

	@Test
	public void balanceHistoryShowsItsDateAsDayMonthYear() {
		Calendar date = new GregorianCalendar(TimeZone.getTimeZone("America/Sao_Paulo"));
		// clear() resets every field, including the seconds and milliseconds the constructor took
		// from the current time, so only the values set next count.
		date.clear();
		date.set(2024, Calendar.MARCH, 5, 23, 30);
		assertEquals("BalanceHistory [current=100, unavailable=20, future=null, date=05/03/2024]",
				new BalanceHistory(100L, 20L, null, date).toString());
	}

	@Test
	public void transferNotificationIsBuiltFluentlyAndListsEveryField() {
		TransferNotification notification = TransferNotification.build().moipAccount(1L).bankAccount(2L).amount(300)
				.tax(5).history(true).externalId("ext-9");
		// The %s stays unfilled: the builder does not substitute externalId or anything else into
		// the description.
		assertEquals("Transferencia para conta bancaria - Transferencia %s", notification.getDescription());
		assertEquals("TransferNotification{moipAccountId=1, bankAccountId=2, amount=300, tax=5, history=true, "
				+ "externalId='ext-9', description='Transferencia para conta bancaria - Transferencia %s', "
				+ "scheduledFor=null}", notification.toString());
	}

	@Test
	public void transferLimitShowsOnlyTheMonthlyLimit() {
		TransferLimit limit = new TransferLimit();
		limit.setHasLimit(true);
		limit.setUsed(BigDecimal.TEN);
		limit.setMonthlyLimit(5000);
		// hasLimit and used are set but must not appear in the output.
		assertEquals("TransferLimit{monthlyLimit=5000}", limit.toString());
	}
}
