/*
 * Handles one purchase request on a worker thread. It registers the request on BillingManager,
 * queries owned purchases, and either passes an owned copy of the product to deliverPurchase or
 * starts the purchase flow.
 */
package com.zensarel.game.jump2.billing;

import com.android.vending.billing.util.IabException;
import com.android.vending.billing.util.Inventory;
import com.zensarel.game.jump2.ads.PurchaseCallback;
import com.zensarel.game.jump2.util.Logger;

/**
 * Delivers the product if the inventory already holds a purchase of it, otherwise starts the purchase flow.
 */
class PurchaseTask implements Runnable {

    final BillingManager owner;

    private final PurchaseCallback callback;

    private final int productIndex;

    PurchaseTask(final BillingManager owner, final PurchaseCallback callback, final int productIndex) {
        this.owner = owner;
        this.callback = callback;
        this.productIndex = productIndex;
    }

    @Override
    public void run() {

    	// Stored on the shared manager so that the listeners finishing this request report to this
    	// callback.
    	owner.purchaseCallback = callback;
    	owner.pendingProductId = BillingManager.PRODUCT_IDS[productIndex];

        // First check whether the inventory already holds a purchase of this product

        try {

            // Blocking query of owned purchases; an owned copy that has not been consumed yet is
            // delivered instead of being bought again.
            final Inventory inventory = owner.iabHelper.queryInventory(true, null);

            if (inventory.hasPurchase(owner.pendingProductId)) {

                owner.deliverPurchase(inventory.getPurchase(owner.pendingProductId));

                return;
            }
        } catch (final IabException exception) {

            exception.printStackTrace();

            // After the service error is reported, the task still goes on to launch the purchase
            // flow.
            if (null != owner.purchaseCallback) {
            	owner.purchaseCallback.onError(BillingManager.MSG_SERVICE_ERROR);
            }
        }

        try {
            // The helper matches the result that handleActivityResult receives against request
            // code 0. An IllegalStateException from the helper is only logged, and the callback
            // hears nothing.
            owner.iabHelper.launchPurchaseFlow(
                    owner.activity,
                    owner.pendingProductId,
                    0,
                    owner.purchaseFinishedListener
            );
        } catch (IllegalStateException e) {
        	Logger.log("IAP::purchase() - error: ", e.getMessage());
        }
    }

}
