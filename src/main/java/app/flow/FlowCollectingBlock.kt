package app.flow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/**
 * The coroutine body that collects a flow, handing each value to the callback.
 */
class FlowCollectingBlock<T>(
    private val flow: Flow<T>,
    private val callback: (T) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        flow.collect(FunctionCollector(callback))
    }
}
