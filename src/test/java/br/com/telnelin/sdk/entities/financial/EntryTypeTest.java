/*
 * Checks EntryType's static lookups and per-constant mappings against fixed values. Unknown codes,
 * names and payment forms all fall back to UNKNOWN rather than null or an exception.
 */
package br.com.telnelin.sdk.entities.financial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EntryTypeTest {

	@Test
	public void lookupsByCodeNameAndPaymentForm() {
		assertEquals(EntryType.TRANSFER_TO_BANK_ACCOUNT, EntryType.fromCode(14));
		assertEquals(EntryType.BALANCE_ADJUSTMENT, EntryType.fromCode(39));
		assertEquals(EntryType.UNKNOWN, EntryType.fromCode(99));

		assertEquals(EntryType.BOLETO, EntryType.fromName("BOLETO"));
		// Name lookup is case-sensitive and accepts null, which gives UNKNOWN.
		assertEquals(EntryType.UNKNOWN, EntryType.fromName("boleto"));
		assertEquals(EntryType.UNKNOWN, EntryType.fromName(null));

		assertEquals(EntryType.CREDIT_CARD, EntryType.fromPaymentForm((short) 1));
		assertEquals(EntryType.MOIP_WALLET, EntryType.fromPaymentForm((short) 8));
		assertEquals(EntryType.UNKNOWN, EntryType.fromPaymentForm((short) 6));
	}

	@Test
	public void detailDescriptionFillsTheTemplateOrKeepsItRaw() {
		// The one %s is filled by the first argument and the extra argument is ignored, giving
		// "Pedido 123".
		assertEquals("Cartao de credito - Pedido 123", EntryType.CREDIT_CARD.detailDescription("123", "extra"));
		// With three placeholders and only one argument, the template comes back unformatted
		// rather than partly filled.
		assertEquals("Cartao de credito - Pedido %s parcela %s de %s",
				EntryType.CREDIT_CARD_INSTALLMENT.detailDescription("123"));
	}

	@Test
	public void refundPartialRefundAndReverseMappings() {
		// Installment kinds map to their installment refund, COMMISSION to its own refund, and
		// other payment kinds to the generic PAYMENT_ types. The same split holds for partial
		// refunds and reverses below.
		assertEquals(EntryType.PAYMENT_INSTALLMENT_REFUND, EntryType.CREDIT_CARD_INSTALLMENT.refundType());
		assertEquals(EntryType.COMMISSION_REFUND, EntryType.COMMISSION.refundType());
		assertEquals(EntryType.PAYMENT_REFUND, EntryType.BOLETO.refundType());

		assertEquals(EntryType.PAYMENT_PARCIAL_INSTALLMENT_REFUND, EntryType.CREDIT_CARD_INSTALLMENT.refundParcialType());
		assertEquals(EntryType.COMMISSION_INSTALLMENT_REFUND, EntryType.COMMISSION_INSTALLMENT.refundParcialType());
		assertEquals(EntryType.PAYMENT_PARCIAL_REFUND, EntryType.DEBIT_CARD.refundParcialType());

		assertEquals(EntryType.PAYMENT_INSTALLMENT_REVERSE, EntryType.CREDIT_CARD_INSTALLMENT.reverseType());
		assertEquals(EntryType.COMMISSION_INSTALLMENT_REVERSE, EntryType.COMMISSION_INSTALLMENT.reverseType());
		assertEquals(EntryType.PAYMENT_REVERSE, EntryType.DEPOSIT.reverseType());
	}

	@Test
	public void refundAndCreditOfAuthorizationKinds() {
		assertTrue(EntryType.PAYMENT_PARCIAL_INSTALLMENT_REFUND.isRefundType());
		// REFUND_REVOKE does not count as a refund type, despite its name.
		assertFalse(EntryType.REFUND_REVOKE.isRefundType());
		assertTrue(EntryType.DEPOSIT.isCreditOfAuthorization());
		assertFalse(EntryType.PAYMENT_REFUND.isCreditOfAuthorization());
	}
}
