/*
 * Robolectric tests of BillingManager's purchase paths on a started game. Purchases run on a
 * worker thread and post back to the UI thread, so each check polls through await, and store
 * results come back through RGame.onActivityResult.
 */
package com.zensarel.game.jump2.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.Purchase;
import com.zensarel.game.jump2.GameStartTest;
import com.zensarel.game.jump2.RGame;
import com.zensarel.game.jump2.ads.PurchaseCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

	/** Keeps what the purchase reported: "error: ..." or "success: ...". */
	private final LinkedBlockingQueue<String> answers = new LinkedBlockingQueue<>();

	private final PurchaseCallback callback = new PurchaseCallback() {
		@Override
		public void onError(final String message) {
			answers.add("error: " + message);
		}

		@Override
		public void onSuccess(final String productId) {
			answers.add("success: " + productId);
		}
	};

	/** Polls until the purchase worker thread and what it posted to the UI thread give a value. */
	private static <T> T await(final Supplier<T> poll) throws InterruptedException {
		// It makes at most 250 sleeps of 20 ms, about 5 seconds, before giving up and returning
		// null, which the assertion then fails on.
		T value = poll.get();
		for (int i = 0; i < 250 && null == value; i++) {
			TimeUnit.MILLISECONDS.sleep(20);
			// Each round runs what the worker posted to the UI thread so far.
			shadowOf(Looper.getMainLooper()).idle();
			value = poll.get();
		}
		return value;
	}

	@Test
	public void unpaidFlowComesBackThroughTheActivityResult() throws Exception {
		final RGame game = GameStartTest.start();
		// Product 0 is not owned, so the store's purchase screen is started for a result.
		BillingManager.getInstance().purchase(0, callback);
		final ShadowActivity.IntentForResult flow = await(() -> shadowOf(game).getNextStartedActivityForResult());
		assertEquals(0, flow.requestCode);
		assertEquals(IabHelper.ACTION_PURCHASE, flow.intent.getAction());
		// The result goes through RGame.onActivityResult to BillingManager, whose helper reports
		// that nothing was paid.
		shadowOf(game).receiveResult(flow.intent, Activity.RESULT_OK, null);
		assertEquals("error: Purchase failed", await(answers::poll));
	}

	@Test
	public void ownedProductIsDeliveredAndConsumedOnce() throws Exception {
		final RGame game = GameStartTest.start();
		final BillingManager billing = BillingManager.getInstance();
		// Marks pack2 as owned and takes the purchase record now, because consuming removes it
		// from the inventory.
		billing.iabHelper.recordPurchase("com.zensarel.game.jump2.pack2");
		final Purchase bought = billing.iabHelper.queryInventory(false, null).getPurchase("com.zensarel.game.jump2.pack2");
		billing.purchase(1, callback);
		assertEquals("success: com.zensarel.game.jump2.pack2", await(answers::poll));
		// An owned product is reported at once, with no purchase screen.
		assertNull(shadowOf(game).getNextStartedActivityForResult());
		// Delivering the same record again fails at consume, since it was already removed.
		billing.deliverPurchase(bought);
		assertEquals("error: Your purchase is completed, however there were a problem while consuming the purchase."
				+ " Please try again (you do not have to pay again).", await(answers::poll));
	}

	@Test
	public void withoutSetupPurchaseReportsNotSupportedToTheLastCallback() throws Exception {
		final RGame game = GameStartTest.start();
		final BillingManager billing = BillingManager.getInstance();
		billing.purchase(0, callback);
		final ShadowActivity.IntentForResult flow = await(() -> shadowOf(game).getNextStartedActivityForResult());
		// With initialized false the purchase is refused, and because the callback passed is null
		// the error goes to the callback given earlier.
		billing.initialized = false;
		billing.purchase(2, null);
		assertEquals("error: In app purchase is not supported or there was a problem when initializing", await(answers::poll));
		// A false answer here makes RGame pass the result on to super.onActivityResult.
		assertFalse(billing.handleActivityResult(flow.requestCode, Activity.RESULT_OK, null));
	}
}
