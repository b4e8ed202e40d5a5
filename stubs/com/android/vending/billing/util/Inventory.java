package com.android.vending.billing.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the billing helper's inventory: the products the account owns (see IabHelper).
 */
public class Inventory {

	private final Map<String, Purchase> purchases = new ConcurrentHashMap<>();

	public boolean hasPurchase(final String sku) {
		return purchases.containsKey(sku);
	}

	public Purchase getPurchase(final String sku) {
		return purchases.get(sku);
	}

	void addPurchase(final Purchase purchase) {
		purchases.put(purchase.getSku(), purchase);
	}

	boolean erasePurchase(final String sku) {
		return null != purchases.remove(sku);
	}
}
