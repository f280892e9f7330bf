package validation

import javax.inject.Inject

/** Validation step for a typed subcategory name; the work groups check the text themselves. */
class ValidateSubcategoryEnteredUseCase @Inject constructor()
