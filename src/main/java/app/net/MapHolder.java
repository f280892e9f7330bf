/*
 * Declares one abstract method that exposes a subclass's contents as a Map.
 */
package app.net;

import java.util.Map;

public abstract class MapHolder {

    public abstract Map asMap();
}
