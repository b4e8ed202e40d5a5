package com.android.vending.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Google Play in-app billing helper. No store is reached, so it answers unpaid:
 * setup succeeds, the inventory holds nothing, and the purchase flow starts the store's screen for
 * a result whose answer, back through handleActivityResult, is that nothing was paid. Only a
 * test's own call to recordPurchase puts a product in the inventory; consuming removes it.
 */
public class IabHelper {

	public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(boolean success);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(boolean success, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, boolean success);
	}

	private final Inventory inventory = new Inventory();
	private boolean disposed;
	private int requestCode;
	private OnIabPurchaseFinishedListener purchaseListener;

	public IabHelper(final Context context, final String base64PublicKey) {
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(true);
	}

	/** For tests only: the store records the product as bought. */
	public void recordPurchase(final String sku) {
		inventory.addPurchase(new Purchase(sku));
	}

	public Inventory queryInventory(final boolean querySkuDetails, final java.util.List<String> moreSkus)
			throws IabException {
		if (disposed)
			throw new IabException("billing helper disposed");
		return inventory;
	}

	public synchronized void launchPurchaseFlow(final Activity activity, final String sku, final int requestCode,
			final OnIabPurchaseFinishedListener listener) {
		if (disposed || null != purchaseListener)
			throw new IllegalStateException("a purchase flow is already under way or the helper is disposed");
		this.requestCode = requestCode;
		this.purchaseListener = listener;
		activity.startActivityForResult(new Intent(ACTION_PURCHASE).putExtra("sku", sku), requestCode);
	}

	public boolean handleActivityResult(final int requestCode, final int resultCode, final Intent data) {
		final OnIabPurchaseFinishedListener listener;
		synchronized (this) {
			if (requestCode != this.requestCode || null == purchaseListener)
				return false;
			listener = purchaseListener;
			purchaseListener = null;
		}
		// Nothing was paid, whatever the screen answered.
		listener.onIabPurchaseFinished(false, null);
		return true;
	}

	public void consume(final Purchase purchase, final OnConsumeFinishedListener listener) {
		listener.onConsumeFinished(purchase, !disposed && inventory.erasePurchase(purchase.getSku()));
	}

	public synchronized void dispose() {
		disposed = true;
		purchaseListener = null;
	}
}
