package validation

import javax.inject.Inject

/** Validation step for the chosen subcategory; the work groups check the id themselves. */
class ValidateSubcategoryUseCase @Inject constructor()
