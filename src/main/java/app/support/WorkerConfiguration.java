/*
 * Bundles fixed settings built when an instance is created: two executors, a clock, a pool, a
 * dispatcher, a delayed scheduler and four numeric limits.
 */
package app.support;

import android.os.Build;

import java.util.concurrent.ExecutorService;

public final class WorkerConfiguration {

  public final ExecutorService ioExecutor = app.textformat.ExecutorFactory.create(false);
  public final ExecutorService backgroundExecutor = app.textformat.ExecutorFactory.create(true);
  public final StatusClock clock = new StatusClock();
  public final DropboxUploadTask pool = new DropboxUploadTask();
  public final Dispatcher dispatcher = Dispatcher.INSTANCE;
  public final scheduling.DelayedScheduler runnableScheduler = new scheduling.DelayedScheduler();
    public final int maxConcurrency = 4;

    /**
     * Integer.MAX_VALUE leaves the capacity effectively unbounded.
     */
    public final int queueCapacity = Integer.MAX_VALUE;

    /**
     * Gives 10 on API level 23 and 20 on every other level.
     */
    public final int sdkThreshold = Build.VERSION.SDK_INT == 23 ? 10 : 20;

    public final int batchSize = 8;

    public WorkerConfiguration(app.di.appmodules.ConfigurationSource configuration) {
    }
}
