package com.android.vending.billing.util;

/**
 * Stand-in for the billing helper's exception (see IabHelper).
 */
public class IabException extends Exception {

	public IabException(final String message) {
		super(message);
	}
}
