package scheduling;

import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

/**
 * The stores that the upload's critical sections read and reset: the events waiting for a
 * transport context, and the client health metrics.
 */
public class SchedulerWrapper {
    public final EventStore store;
    public final ClientHealthMetricsStore metricsStore;

    public SchedulerWrapper(EventStore store, ClientHealthMetricsStore metricsStore) {
        this.store = store;
        this.metricsStore = metricsStore;
    }
}
