/*
 * Holding the cache's monitor, this task trims the cache, then rebuilds its journal when the cache
 * reports a rebuild is required. Every path returns -1.
 */
package io.cache;

import app.textformat.BufferUtils;

import galtadex.NullSink;

import java.io.IOException;

import task.TaskBase;

public final class CacheCleanupTask extends TaskBase {

    public final RateObserverWrapper cache;

    public CacheCleanupTask(RateObserverWrapper cache, String taskName) {
        super(taskName, true);
        this.cache = cache;
    }

    @Override
    public long runOnce() {
        RateObserverWrapper cache = this.cache;
        synchronized (cache) {
            // Returns at once if the cache is not yet initialized or is already closed.
            if (!cache.initialized || cache.closed) {
                return -1;
            }

            try {
                cache.trimToSize();
            } catch (IOException ignored) {
                // A failed trim is only flagged, and the journal step below still runs.
                cache.trimFailed = true;
            }

            try {
                if (cache.journalRebuildRequired()) {
                    cache.rebuildJournal();
                    // The count is reset only after a successful rebuild. If rebuildJournal
                    // throws, the count is kept.
                    cache.redundantOpCount = 0;
                }
            } catch (IOException ignored) {
                cache.rebuildFailed = true;
                // Further journal writes are discarded after a failed rebuild.
                cache.journalWriter = BufferUtils.buffer(new NullSink());
            }

            return -1;
        }
    }
}
