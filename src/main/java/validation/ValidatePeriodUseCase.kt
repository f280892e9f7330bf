package validation

import javax.inject.Inject

/** Validation step for a credit's period; the work groups check it themselves. */
class ValidatePeriodUseCase @Inject constructor()
