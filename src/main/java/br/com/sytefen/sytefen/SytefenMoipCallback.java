/*
 * Wraps the library's MoipCallback for Payment in an abstract base that holds the MoipPaymentTask;
 * subclasses must implement success and failure.
 */
package br.com.sytefen.sytefen;

import br.com.telnelin.sdk.callback.MoipCallback;
import br.com.telnelin.sdk.entities.order.Payment;
import br.com.telnelin.sdk.exception.MoipError;

import java.util.List;

public abstract class SytefenMoipCallback implements MoipCallback<Payment> {

    protected MoipPaymentTask task;
    /**
     * This is a boxed Boolean, so it stays null until something assigns it.
     */
    public Boolean success;

    public SytefenMoipCallback(MoipPaymentTask task) {
        this.task = task;
    }

    @Override
    public abstract void success(Payment payment);

    @Override
    public abstract void failure(List<MoipError> moipErrors);
}
