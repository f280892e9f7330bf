/*
 * Wraps a Source for a cache entry and, on close, decrements the entry's open-source count under
 * the cache's lock. When that count reaches zero and removal is pending, it removes the entry.
 */
package io.cache;

import galtadex.ForwardingSource;

import java.io.IOException;

import okio.Source;

/**
 * Source over an entry that releases its hold on the entry when first closed.
 */
public final class EntrySnapshotSource extends ForwardingSource {

    public final Source source;

    public final RateObserverWrapper cache;

    public final CacheEntry entry;

    public boolean closed;

    public EntrySnapshotSource(Source source, RateObserverWrapper cache, CacheEntry entry) {
        super(source);
        this.source = source;
        this.cache = cache;
        this.entry = entry;
    }

    @Override
    public void close() throws IOException {
        super.close();
        // The flag makes repeated close calls count once. With two sources open, closing one twice
        // leaves openSourceCount at 1, not 0.
        if (!closed) {
            closed = true;
            synchronized (cache) {
                entry.openSourceCount--;
                if (entry.openSourceCount == 0 && entry.removalPending) {
                    cache.removeEntry(entry);
                }
            }
        }
    }
}
