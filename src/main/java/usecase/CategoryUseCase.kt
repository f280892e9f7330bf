package usecase

import javax.inject.Inject

/** Validation step for a receipt item's category; the work groups check the data themselves. */
class CategoryUseCase @Inject constructor()
