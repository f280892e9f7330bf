package usecases

import javax.inject.Inject

/** Validation step for an account name already in use; the work group compares the names itself. */
class AccountNameExistUseCase @Inject constructor()
