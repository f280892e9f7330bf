package usecase

import javax.inject.Inject

/** Validation step for the check of a receipt with the tax service; the work groups check the data themselves. */
class ReceiptCheckUseCase @Inject constructor()
