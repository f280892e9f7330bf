package app.budget.state

import android.net.Uri

/**
 * Holds the Uri and the Long id together in one Pair value.
 */
class CurrencyIdAction(val uriAndOldBelarusCurrencyId: Pair<Uri, Long>) :
    ErrorOrFinishViewState()
