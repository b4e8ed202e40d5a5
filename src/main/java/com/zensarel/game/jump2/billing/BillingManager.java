/*
 * Runs in-app purchases of consumable packs through IabHelper, as a process-wide singleton. init
 * creates it and starts setup, whose result SetupListener stores in initialized; purchase refuses
 * until that is true. Each purchase runs a PurchaseTask on a new thread, which records the
 * caller's callback and product ID in shared fields, then either delivers an owned purchase or
 * launches the purchase flow. The flow's result must be routed back through handleActivityResult.
 * From there PurchaseFinishedListener, DeliverPurchaseTask and ConsumeFinishedListener consume the
 * product on the UI thread and report its SKU or an error to the stored callback.
 */
package com.zensarel.game.jump2.billing;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.Purchase;
import com.zensarel.game.jump2.ads.PurchaseCallback;
import com.zensarel.game.jump2.ads.PurchaseService;

/**
 * This is the Inapp Purchase Helper class that works with com.android.vending.billing.
 */
public class BillingManager implements PurchaseService {

    // -------------------------------------------------------------------------------------------------
    // CONSTANTS
    // -------------------------------------------------------------------------------------------------

    private static final String PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";

    /**
     * Reported when purchase is called before setup has succeeded.
     */
    private static final String MSG_NOT_SUPPORTED = "In app purchase is not supported or there was a problem when initializing";

    /**
     * Reported when consumption fails after a successful buy.
     */
    private static final String MSG_CONSUME_FAILED = "Your purchase is completed, however there were a problem while consuming the purchase. Please try again (you do not have to pay again).";

    /**
     * Reported when the purchase flow ends without success or without a Purchase object.
     */
    private static final String MSG_PURCHASE_FAILED = "Purchase failed";
    
    /**
     * Package-private so PurchaseTask can report a failed inventory query.
     */
    static final String MSG_SERVICE_ERROR = "There was a problem when contacting with Google Play service";

    /**
     * PurchaseTask indexes this array with the productIndex given to purchase, so the index must
     * be 0 to 4; any other value throws on the worker thread.
     */
    static final String[] PRODUCT_IDS = {
    	"com.zensarel.game.jump2.pack1", 	// Pack 1
        "com.zensarel.game.jump2.pack2", 	// Pack 2
        "com.zensarel.game.jump2.pack3", 	// Pack 3
        "com.zensarel.game.jump2.pack4", 	// Pack 4
        "com.zensarel.game.jump2.pack5" 		// Pack 5
    };

    /**
     * Null until init runs; getInstance returns it as is.
     */
    private static BillingManager instance;

    // -------------------------------------------------------------------------------------------------
    // MEMBERS
    // -------------------------------------------------------------------------------------------------

    Activity activity;

    /**
     * Set to null by dispose.
     */
    IabHelper iabHelper;

    /**
     * Written by SetupListener when setup reports; false until then and after a failed setup.
     */
    boolean initialized;

    /**
     * Product of the latest request; PurchaseTask sets it before querying the inventory.
     */
    String pendingProductId;

    /**
     * Callback of the latest request, which every listener reports to, so overlapping purchases
     * report to whichever request ran last.
     */
    PurchaseCallback purchaseCallback;

    /**
     * Created once in the constructor and reused for every purchase.
     */
    IabHelper.OnConsumeFinishedListener consumeFinishedListener;

    IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener;

    // -------------------------------------------------------------------------------------------------
    // METHODS
    // -------------------------------------------------------------------------------------------------

    private BillingManager(final Activity activity) {
        this.activity = activity;

        this.iabHelper = new IabHelper(activity, PUBLIC_KEY);

        // Setup reports through a listener, so initialized can still be false right after init
        // returns.
        this.iabHelper.startSetup(new SetupListener(this));

        this.purchaseFinishedListener = new PurchaseFinishedListener(this);

        this.consumeFinishedListener = new ConsumeFinishedListener(this);
    }

    /**
     * Must run before getInstance returns anything but null.
     */
    public static void init(final Activity activity) {
    	instance = new BillingManager(activity);
    }

    public static BillingManager getInstance() {
    	return instance;
    }

    @Override
    public void purchase(final int productIndex, final PurchaseCallback purchaseCallback) {

        if (!this.initialized) {

            // reports to the callback stored by the last purchase attempt
            if (null != this.purchaseCallback) {
                this.purchaseCallback.onError(MSG_NOT_SUPPORTED);
            }

            return;
        }

        // The inventory query inside PurchaseTask blocks, so the request runs off the calling
        // thread.
        new Thread(new PurchaseTask(this, purchaseCallback, productIndex)).start();
    }

    /**
     * The activity's result handler should pass results here. Returns false when setup has not
     * succeeded or when the helper does not claim the request.
     */
    public boolean handleActivityResult(final int requestCode, final int resultCode, final Intent intent) {

        if (!this.initialized)
            return false;

        return this.iabHelper.handleActivityResult(requestCode, resultCode, intent);
    }

    public void dispose() {

        if (null != iabHelper) {
            iabHelper.dispose();
        }

        iabHelper = null;
    }

    /**
     * Called from the PurchaseTask thread and from PurchaseFinishedListener, so consumption is
     * posted to the activity's UI thread.
     */
    void deliverPurchase(final Purchase purchase) {
        this.activity.runOnUiThread(new DeliverPurchaseTask(this, purchase));
    }

    // -------------------------------------------------------------------------------------------------
    // LISTENERS
    // -------------------------------------------------------------------------------------------------

    static class SetupListener implements IabHelper.OnIabSetupFinishedListener {

        final BillingManager owner;

        SetupListener(final BillingManager owner) {
            this.owner = owner;
        }

        @Override
        public void onIabSetupFinished(final boolean success) {
            // After a failed setup, purchase keeps refusing with MSG_NOT_SUPPORTED.
            owner.initialized = success;
        }
    }

    static class PurchaseFinishedListener implements IabHelper.OnIabPurchaseFinishedListener {

        final BillingManager owner;

        PurchaseFinishedListener(final BillingManager owner) {
            this.owner = owner;
        }

        @Override
        public void onIabPurchaseFinished(final boolean success, final Purchase purchase) {
            // A success without a Purchase object is treated as a failure.
            if (success && null != purchase) {
                owner.deliverPurchase(purchase);
            } else {
                owner.purchaseCallback.onError(MSG_PURCHASE_FAILED);
            }
        }
    }

    /**
     * Consumes a bought product on the UI thread, so that it can be bought again.
     */
    static class DeliverPurchaseTask implements Runnable {

        final BillingManager owner;

        private final Purchase purchase;

        DeliverPurchaseTask(final BillingManager owner, final Purchase purchase) {
            this.owner = owner;
            this.purchase = purchase;
        }

        @Override
        public void run() {
            owner.iabHelper.consume(purchase, owner.consumeFinishedListener);
        }
    }

    static class ConsumeFinishedListener implements IabHelper.OnConsumeFinishedListener {

        final BillingManager owner;

        ConsumeFinishedListener(final BillingManager owner) {
            this.owner = owner;
        }

        @Override
        public void onConsumeFinished(final Purchase purchase, final boolean success) {
            if (success) {
                // Reports the SKU of the consumed purchase, not pendingProductId.
                owner.purchaseCallback.onSuccess(purchase.getSku());
            } else {
                owner.purchaseCallback.onError(MSG_CONSUME_FAILED);
            }
        }
    }

}
