package usecase

import javax.inject.Inject

/** Validation step for an empty field of a receipt's QR data; the work groups check the text themselves. */
class FiscalPrintDataEmptyUseCase @Inject constructor()
