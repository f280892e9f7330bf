/*
 * Method-less listener interface; any class can implement it freely.
 */
package com.midabex.melvevel.util;

public interface IabHelper$QueryInventoryFinishedListener {
}
