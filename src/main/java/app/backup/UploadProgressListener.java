/*
 * Tracks upload progress for the disk REST client. It turns loaded and total byte counts into a
 * percentage on the repository. When the two counts are equal, it sets 100 and launches the
 * completion coroutine with the cache file and folder names. Cancellation is never reported.
 */
package app.backup;

import app.textformat.CoroutineLauncher;

import com.yandex.disk.rest.ProgressListener;

public final class UploadProgressListener implements ProgressListener {

    public final String $cacheFileName;

    public final String $yandexDiskFolder;

    public final YandexDiskRepositoryImpl this$0;

    public UploadProgressListener(final YandexDiskRepositoryImpl repository, final String $cacheFileName, final String $yandexDiskFolder) {
        super();
        this.this$0 = repository;
        this.$cacheFileName = $cacheFileName;
        this.$yandexDiskFolder = $yandexDiskFolder;
    }

    @Override
    public final boolean hasCancelled() {
        return false;
    }

    @Override
    public final void updateProgress(final long loaded, final long total) {
        // Equal counts mean done; loaded 0 with total 0 also counts as complete.
        if (loaded == total) {
            this$0.setProgress(100);
            CoroutineLauncher.launch(this$0.coroutineScope, null, new UploadCompleteCoroutine(this$0, $cacheFileName, $yandexDiskFolder, null), 3);
        } else {
            // Zero progress before completion leaves the percentage untouched.
            if (loaded == 0L) {
            } else {
                // 250 of 1000 gives 25; the cast truncates, so 999 of 1000 gives 99.
                this$0.setProgress((int)(((double) loaded / (double) total) * 100));
            }
        }
    }
}
