/*
 * Wraps one description for MoipCallback.failure: a raw response body, or an exception message
 * that may be null.
 */
package br.com.telnelin.sdk.exception;

/**
 * One error reported by Moip. The description is the service's answer as it came, or the message
 * of the exception that kept any answer from arriving.
 */
public class MoipError {

	private String description;

	public MoipError(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	@Override
	public String toString() {
		// Prints, for example, MoipError{description='boom'}. A null description prints as null.
		final StringBuilder sb = new StringBuilder("MoipError{");
		sb.append("description='").append(description).append('\'');
		sb.append('}');
		return sb.toString();
	}
}
