/*
 * Interface with no members, serving purely as a type for implementers.
 */
package com.midabex.melvevel.util;

public interface IabHelper$OnIabSetupFinishedListener {
}
