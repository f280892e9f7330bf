package validation

import javax.inject.Inject

/** Validation step for the chosen currency; the work groups check the id themselves. */
class ValidateCurrencyUseCase @Inject constructor()
