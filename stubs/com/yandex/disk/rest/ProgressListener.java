// Stand-in for the Yandex Disk REST library (not served by any registry): the upload progress callback.
package com.yandex.disk.rest;

public interface ProgressListener {
    void updateProgress(long loaded, long total);

    boolean hasCancelled();
}
