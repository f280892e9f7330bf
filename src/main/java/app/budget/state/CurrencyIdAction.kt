package app.budget.state

import android.net.Uri
import app.kotlin.unit.c_2

/**
 * Holds the Uri and the Long id together in one c_2 value.
 */
class CurrencyIdAction(val uriAndOldBelarusCurrencyId: c_2<Uri, Long>) :
    ErrorOrFinishViewState()
