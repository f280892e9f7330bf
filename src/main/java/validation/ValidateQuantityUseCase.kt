package validation

import javax.inject.Inject

/** Validation step for the quantity; the work groups check it themselves. */
class ValidateQuantityUseCase @Inject constructor()
