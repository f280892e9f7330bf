/*
 * Checked exception with only the implicit constructor and no extra state.
 */
package com.midabex.melvevel.util;

public class IabHelper$IabAsyncInProgressException extends Exception {
}
