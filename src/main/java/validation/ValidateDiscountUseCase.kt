package validation

import javax.inject.Inject

/** Validation step for the discount; the work groups check its range themselves. */
class ValidateDiscountUseCase @Inject constructor()
