/*
 * Launches a FlowCollectingBlock, built from flow and block, in scope through CoroutineLauncher
 * with a null second argument.
 */
package app.textformat

import app.flow.FlowCollectingBlock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

object FlowLauncher {
    @JvmStatic
    fun <T> launchCollect(
        scope: CoroutineScope,
        flow: Flow<T>,
        block: (T) -> Unit
    ) {
        CoroutineLauncher.launch(scope, null, FlowCollectingBlock(flow, block))
    }
}
