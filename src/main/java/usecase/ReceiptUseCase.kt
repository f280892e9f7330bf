package usecase

import javax.inject.Inject

/** Validation step for a receipt as a whole; the work groups check the data themselves. */
class ReceiptUseCase @Inject constructor()
