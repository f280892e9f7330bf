/*
 * Holds a bit set of flags and a list of translation steps for one running animation.
 */
package app.cache.invalidation;

import java.util.ArrayList;

public final class ViewAnimationState {
   public int flags;
   public ArrayList steps;
}
