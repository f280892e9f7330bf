/*
 * Wraps a SendMetricsAction for the event in a cold flow, which runs only when collected, and
 * passes it with the store's dispatcher to SendMetricsFlow.create.
 */
package metrics

import app.store.Store
import app.textformat.SendMetricsFlow
import chronology.SendMetricsAction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class MetricsReporter(
    private val store: Store
) {

    fun send(metricsEvent: MetricsEvent): Flow<Unit> {
        return SendMetricsFlow.create(flow(SendMetricsAction(store, metricsEvent)), store.dispatcher)
    }


}
