/*
 * Catalogue of ledger entry kinds, each pairing a numeric code with a Portuguese description
 * template whose %s slots take order, installment or transfer details. Lookups turn a stored code,
 * a constant name or a payment-form id into a constant and fall back to UNKNOWN when nothing
 * matches. The mapping methods derive the refund, partial-refund or reverse kind for a payment or
 * commission entry. Declaration order does not follow the codes, so ordinal() cannot stand in for
 * getCode().
 */
package br.com.telnelin.sdk.entities.financial;

public enum EntryType {

  UNKNOWN(0, "-----"),
  CREDIT_CARD(1, "Cartao de credito - Pedido %s"),
  CREDIT_CARD_INSTALLMENT(2, "Cartao de credito - Pedido %s parcela %s de %s"),
  DEBIT_CARD(3, "Cartao de debito - Pedido %s"),
  BOLETO(4, "Boleto - Pedido %s"),
  BANK_FINANCING(5, "Financiamento bancario - Pedido %s"),
  BANK_DEBIT(6, "Debito bancario - Pedido %s"),
  MOIP_WALLET(7, "Conta Moip - Pedido %s"),
  COMMISSION(8, "Recebedor secundario - Pedido %s"),
  COMMISSION_INSTALLMENT(9, "Recebedor secundario - Pedido %s parcela %s de %s"),
  TRANSFER_TO_MOIP_ACCOUNT_RECEIVED(10, "Transferencia entre contas Moip recebida - %s"),
  TRANSFER_TO_BANK_ACCOUNT_CANCELLED(11, "Devolucao de transferencia para conta bancaria - Transferencia %s"),
  DEPOSIT(12, "Deposito - %s"),
  AMOUNT_UNBLOCKED(13, "Liberacao de bloqueio de saldo - %s"),
  /**
   * Codes jump here from 13 to 32, and the block with codes 14 to 31 comes after
   * BALANCE_ADJUSTMENT; each value from 0 to 39 is used once, so fromCode finds at most one match.
   */
  REFUND_REVOKE(32, "Cancelamento do Reembolso do Pagamento %s"),
  PAYMENT_PARCIAL_REFUND_REVOKE(33, "Cancelamento do Reembolso parcial do Pagamento %s"),
  PAYMENT_PARCIAL_INSTALLMENT_REFUND_REVOKE(34, "Cancelamento do Reembolso parcial do Pagamento %s parcela %s de %s"),
  COMMISSION_REFUND_REVOKE(35, "Cancelamento do Reembolso da Comissao do Pagamento %s"),
  COMMISSION_INSTALLMENT_REFUND_REVOKE(36, "Cancelamento do Reembolso da Comissao do Pagamento %s parcela %s de %s"),
  REMITTANCE_CREDIT(37, "Recebimento de remessa - Pagamento %s"),
  BALANCE_ADJUSTMENT(39, "Conciliacao entre plataformas - %s"),
  TRANSFER_TO_BANK_ACCOUNT(14, "Transferencia para conta bancaria - Transferencia %s"),
  TRANSFER_TO_MOIP_ACCOUNT_PAID(15, "Transferencia entre contas Moip realizada - %s"),
  PAYMENT_REVERSE(16, "Estorno do Pagamento %s"),
  PAYMENT_INSTALLMENT_REVERSE(17, "Estorno do Pagamento %s parcela %s de %s"),
  COMMISSION_REVERSE(18, "Estorno da Comissao do Pagamento  %s"),
  COMMISSION_INSTALLMENT_REVERSE(19, "Estorno da Comissao do Pagamento  %s parcela %s de %s"),
  PAYMENT_REFUND(20, "Reembolso do Pagamento %s"),
  PAYMENT_INSTALLMENT_REFUND(21, "Reembolso do Pagamento %s parcela %s de %s"),
  PAYMENT_PARCIAL_REFUND(22, "Reembolso parcial do Pagamento %s"),
  PAYMENT_PARCIAL_INSTALLMENT_REFUND(23, "Reembolso parcial do Pagamento %s parcela %s de %s"),
  COMMISSION_REFUND(24, "Reembolso da Comissao do Pagamento %s"),
  COMMISSION_INSTALLMENT_REFUND(25, "Reembolso da Comissao do Pagamento %s parcela %s de %s"),
  MOIP_WALLET_PAYMENT(26, "Pagamento realizado - Pedido %s"),
  PRE_PAYMENT_FEE(27, "Taxa de antecipacao - %s"),
  PENALTY(28, "Multa %s - %s"),
  MOIP_RECURRING_CHARGE(29, "Assinatura Moip - %s - %s"),
  AMOUNT_BLOCKED(30, "Bloqueio de saldo - %s"),
  REMITTANCE_DEBIT(38, "Pagamento de remessa - Pedido %s"),
  MOIP_FINANCIAL_ADJUSTEMENT(31, "Ajuste financeiro do Moip - %s - %s");

  private int code;
  private String description;

  private EntryType(int code, String desc) {
    this.code = code;
    this.description = desc;
  }

  public int getCode() {
    return this.code;
  }

  public String getDescription() {
    return this.description;
  }

  /**
   * Fills the template with String.format. Extra details are ignored, but too few make format
   * throw, and the catch then returns the raw template. Example:
   * CREDIT_CARD_INSTALLMENT.detailDescription("123", 2, 5) gives "Cartao de credito - Pedido 123
   * parcela 2 de 5", while passing only "123" leaves all three %s in place.
   */
  public String detailDescription(Object... detail) {
    String s;
    try {
      s = String.format(this.description, detail);
    } catch (Exception e) {
      s = description;
    }

    return s;
  }

  /**
   * Scans values() in order; an unmatched code such as 40 or -1 yields UNKNOWN rather than null.
   */
  public static EntryType fromCode(int code) {
    for (EntryType type : EntryType.values()) {
      if (type.getCode() == code) {
        return type;
      }
    }
    return UNKNOWN;
  }

  /**
   * Compares against the constant name, since toString is not overridden here, and is
   * case-sensitive; a null, lowercase or unknown name yields UNKNOWN.
   */
  public static EntryType fromName(String name) {
    for (EntryType type : EntryType.values()) {
      if (type.toString().equals(name)) {
        return type;
      }
    }
    return UNKNOWN;
  }

  /**
   * CREDIT_CARD and CREDIT_CARD_INSTALLMENT map to the partial payment refunds, COMMISSION and
   * COMMISSION_INSTALLMENT map to COMMISSION_REFUND and COMMISSION_INSTALLMENT_REFUND, and every
   * other constant, UNKNOWN included, falls back to PAYMENT_PARCIAL_REFUND.
   */
  public EntryType refundParcialType() {
    return this.equals(CREDIT_CARD) ? PAYMENT_PARCIAL_REFUND
        : this.equals(CREDIT_CARD_INSTALLMENT) ? PAYMENT_PARCIAL_INSTALLMENT_REFUND
        : this.equals(COMMISSION) ? COMMISSION_REFUND
        : this.equals(COMMISSION_INSTALLMENT) ? COMMISSION_INSTALLMENT_REFUND : PAYMENT_PARCIAL_REFUND;
  }

  /**
   * Same four-way split as refundParcialType but to the full refunds; DEBIT_CARD or BOLETO, for
   * example, fall through to PAYMENT_REFUND.
   */
  public EntryType refundType() {
    return this.equals(CREDIT_CARD) ? PAYMENT_REFUND
        : this.equals(CREDIT_CARD_INSTALLMENT) ? PAYMENT_INSTALLMENT_REFUND
        : this.equals(COMMISSION) ? COMMISSION_REFUND
        : this.equals(COMMISSION_INSTALLMENT) ? COMMISSION_INSTALLMENT_REFUND : PAYMENT_REFUND;
  }

  /**
   * True for exactly six refund kinds; the *_REFUND_REVOKE constants do not count.
   */
  public boolean isRefundType() {
    return this.equals(PAYMENT_REFUND) || this.equals(COMMISSION_REFUND)
        || this.equals(COMMISSION_INSTALLMENT_REFUND) || this.equals(PAYMENT_INSTALLMENT_REFUND)
        || this.equals(PAYMENT_PARCIAL_INSTALLMENT_REFUND) || this.equals(PAYMENT_PARCIAL_REFUND);
  }

  /**
   * True for ten incoming kinds: the six direct payment forms, CREDIT_CARD_INSTALLMENT, DEPOSIT
   * and the two commission kinds.
   */
  public boolean isCreditOfAuthorization() {
    return this.equals(CREDIT_CARD) || this.equals(CREDIT_CARD_INSTALLMENT) || this.equals(DEBIT_CARD) ||
        this.equals(BOLETO) || this.equals(BANK_FINANCING) || this.equals(BANK_DEBIT) ||
        this.equals(MOIP_WALLET) || this.equals(DEPOSIT) || this.equals(COMMISSION) || this.equals(COMMISSION_INSTALLMENT);
  }

  /**
   * Mirrors refundType for reversals: any kind outside the two card and two commission ones gets
   * PAYMENT_REVERSE.
   */
  public EntryType reverseType() {
    return this.equals(CREDIT_CARD) ? PAYMENT_REVERSE
        : this.equals(CREDIT_CARD_INSTALLMENT) ? PAYMENT_INSTALLMENT_REVERSE
        : this.equals(COMMISSION) ? COMMISSION_REVERSE
        : this.equals(COMMISSION_INSTALLMENT) ? COMMISSION_INSTALLMENT_REVERSE : PAYMENT_REVERSE;
  }

  /**
   * Translates a payment-form id, whose numbering differs from getCode(). Only ids 1 to 5 and 8
   * map, so 6, 7 and anything else give UNKNOWN, and CREDIT_CARD_INSTALLMENT is never produced
   * here.
   */
  public static EntryType fromPaymentForm(short paymentTypeId) {
    EntryType type = UNKNOWN;

    switch(paymentTypeId) {
      case 1:
        type = CREDIT_CARD;
        break;
      case 2:
        type = DEBIT_CARD;
        break;
      case 3:
        type = BOLETO;
        break;
      case 4:
        type = BANK_FINANCING;
        break;
      case 5:
        type = BANK_DEBIT;
        break;
      case 8:
        type = MOIP_WALLET;
        break;
      default:
        type = UNKNOWN;
    }

    return type;
  }
}
