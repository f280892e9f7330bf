package app.smslog

import androidx.lifecycle.A_2
import loading.state.SmsPagingSource

internal class ViewModelPagingGetter : (SmsPagingSource) -> A_2<*> {
    override fun invoke(factory: SmsPagingSource): A_2<*> = factory.getLiveData()
    companion object {
        // Stateless, so one shared instance is reused for every mapping.
        val instance = ViewModelPagingGetter()
    }
}
