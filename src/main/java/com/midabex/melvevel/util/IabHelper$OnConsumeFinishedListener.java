/*
 * Empty listener interface with no methods; implementing it requires nothing.
 */
package com.midabex.melvevel.util;

public interface IabHelper$OnConsumeFinishedListener {
}
