package usecase

import com.midabex.newhomebuh.domain.repositories.CreditRepository
import javax.inject.Inject

/** Saves a credit or a debt through the repository. */
class InsertCreditUseCase @Inject constructor(val repository: CreditRepository)
