package validation

import javax.inject.Inject

/** Validation step for the creditor's name; the work groups check the text themselves. */
class ValidateNameCreditorsEnteredUseCase @Inject constructor()
