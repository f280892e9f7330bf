package validation

import javax.inject.Inject

/** Validation step for the account of an editor form; the work groups inject it and check the id themselves. */
class ValidateAccountUseCase @Inject constructor()
