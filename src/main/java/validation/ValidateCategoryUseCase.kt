package validation

import javax.inject.Inject

/** Validation step for the chosen category; the work groups check the id themselves. */
class ValidateCategoryUseCase @Inject constructor()
