package usecases

import javax.inject.Inject

/** Validation step for a sum that may be zero; the work groups check it themselves. */
class ValidateSumWithSupportZeroUseCase @Inject constructor()
