/*
 * Holds one final value set at construction: either the given object, which construct raises as
 * the message of a JsonIOException, or a fresh ConcurrentHashMap.
 */
package app.di;

import com.google.gson.JsonIOException;
import com.google.gson.internal.ObjectConstructor;

import java.util.concurrent.ConcurrentHashMap;

public final class ResultHolder implements ObjectConstructor {
    public final Object value;

    public ResultHolder(Object obj) {
        this.value = obj;
    }

    @Override
    public Object construct() {
        // construct never returns normally; if value is not a String, the cast throws
        // ClassCastException first.
        throw new JsonIOException((String) this.value);
    }

    /**
     * Holds a new ConcurrentHashMap.
     */
    public ResultHolder(int i) {
        // The int argument is not read; the map is created with initial capacity 1.
        this.value = new ConcurrentHashMap(1);
    }
}
