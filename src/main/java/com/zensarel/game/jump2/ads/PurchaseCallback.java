package com.zensarel.game.jump2.ads;

/**
 * Handed in by the buyer; hears the outcome of a purchase.
 */
public interface PurchaseCallback
{
	void onError(String message);

	void onSuccess(String productId);
}
