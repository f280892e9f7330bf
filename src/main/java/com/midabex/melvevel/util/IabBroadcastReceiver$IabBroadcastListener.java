/*
 * Empty listener interface declaring no methods, so implementers owe no callbacks.
 */
package com.midabex.melvevel.util;

public interface IabBroadcastReceiver$IabBroadcastListener {
}
