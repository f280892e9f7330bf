package usecase

import javax.inject.Inject

/** Validation step for a receipt typed in by hand; the work groups check the data themselves. */
class ReceiptInputUseCase @Inject constructor()
