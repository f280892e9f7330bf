package usecases

import com.midabex.newhomebuh.domain.repositories.ExpensesOrIncomesRepository
import javax.inject.Inject

/** Reads the data of a saved expense or income through the repository. */
class GetExpenseDataUseCase @Inject constructor(val repository: ExpensesOrIncomesRepository)
