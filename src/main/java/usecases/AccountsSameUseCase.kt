package usecases

import javax.inject.Inject

/** Validation step for a transfer between one and the same account; the work group compares the ids itself. */
class AccountsSameUseCase @Inject constructor()
