/*
 * Maps each Proxy.Type ordinal to a case number: DIRECT to 1 and HTTP to 2, while SOCKS stays 0
 * and matches no case.
 */
package app.net2;

import java.net.Proxy;

public abstract class ProxyTypeMap {
    public static final int[] $SwitchMap$java$net$Proxy$Type;

    static {
        int[] map = new int[Proxy.Type.values().length];
        map[Proxy.Type.DIRECT.ordinal()] = 1;
        map[Proxy.Type.HTTP.ordinal()] = 2;
        $SwitchMap$java$net$Proxy$Type = map;
    }
}
