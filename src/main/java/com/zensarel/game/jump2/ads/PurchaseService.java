package com.zensarel.game.jump2.ads;

/**
 * Buys the product at productIndex and reports the outcome to purchaseCallback.
 */
public interface PurchaseService
{
	void purchase(int productIndex, PurchaseCallback purchaseCallback);
}
