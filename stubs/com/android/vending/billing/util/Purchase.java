package com.android.vending.billing.util;

/**
 * Stand-in for the billing helper's purchase record (see IabHelper).
 */
public class Purchase {

	private final String sku;

	Purchase(final String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
