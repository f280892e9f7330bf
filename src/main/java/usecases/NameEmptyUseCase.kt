package usecases

import javax.inject.Inject

/** Validation step for an empty name; the work groups check the text themselves. */
class NameEmptyUseCase @Inject constructor()
