/*
 * Listener interface declaring no methods, so it imposes no contract.
 */
package com.midabex.melvevel.util;

public interface IabHelper$OnConsumeMultiFinishedListener {
}
