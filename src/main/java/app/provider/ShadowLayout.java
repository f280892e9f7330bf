/*
 * A final subclass of ShadowBase that adds no members, so it behaves exactly like ShadowBase.
 */
package app.provider;

import layout.ShadowBase;

public final class ShadowLayout extends ShadowBase {
}
