package usecases

import com.midabex.newhomebuh.domain.repositories.ExpensesOrIncomesRepository
import javax.inject.Inject

/** Saves an expense or an income through the repository. */
class InsertExpenseOrIncomeUseCase @Inject constructor(val repository: ExpensesOrIncomesRepository)
