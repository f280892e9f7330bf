/*
 * Checked exception adding no fields or constructors beyond the implicit default.
 */
package com.midabex.melvevel.util;

public class IabException extends Exception {
}
