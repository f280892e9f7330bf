/*
 * Empty callback interface; implementers need define no methods at all.
 */
package com.midabex.melvevel.util;

public interface IabHelper$OnIabPurchaseFinishedListener {
}
