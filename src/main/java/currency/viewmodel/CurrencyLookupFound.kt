package currency.viewmodel

import android.net.Uri

/** Import outcome holding the uri and old currency id returned by the repository. */
class CurrencyLookupFound(val uriAndOldBelarusCurrencyId: Pair<Uri?, Long?>) : ImportOutcome()
