package validation

import javax.inject.Inject

/** Validation step for a typed category name; the work groups check the text themselves. */
class ValidateCategoryEnteredUseCase @Inject constructor()
