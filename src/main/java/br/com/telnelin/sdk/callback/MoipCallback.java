/*
 * Generic over the entity sent, so Moip.createPayment hands back the same Payment or a one-item
 * error list.
 */
package br.com.telnelin.sdk.callback;

import br.com.telnelin.sdk.exception.MoipError;

import java.util.List;

/**
 * Receives the outcome of a call to Moip: the sent entity on success, or the errors on failure.
 */
public interface MoipCallback<T> {

	void success(T t);

	void failure(List<MoipError> moipErrors);
}
