/*
 * Holds a Call weakly while keeping its tag reachable after the call is collected.
 */
package app.net2;

import java.lang.ref.WeakReference;

public final class WeakTagReference extends WeakReference {
    public final Object tag;

    public WeakTagReference(Call call, Object tag) {
        super(call);
        this.tag = tag;
    }
}
