package usecase

import javax.inject.Inject

/** Validation step for a receipt item; the work groups check the data themselves. */
class ReceiptItemUseCase @Inject constructor()
