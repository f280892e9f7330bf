package app.callbacks

import app.textformat.ValidationResult
import app.validation.DateTimeEmptyUseCase
import app.validation.FdEmptyUseCase
import app.validation.FnEmptyUseCase
import app.validation.FpdEmptyUseCase
import app.validation.TotalEmptyUseCase
import app.validation.TypeOperationEmptyUseCase
import javax.inject.Inject

class ReceiptInputValidator @Inject constructor(
    private val dateTimeEmptyUseCase: DateTimeEmptyUseCase,
    private val fdEmptyUseCase: FdEmptyUseCase,
    private val fnEmptyUseCase: FnEmptyUseCase,
    private val fpdEmptyUseCase: FpdEmptyUseCase,
    private val totalEmptyUseCase: TotalEmptyUseCase,
    private val typeOperationEmptyUseCase: TypeOperationEmptyUseCase
) {

    fun validate(
        dateTime: String,
        opType: String,
        total: String,
        fn: String,
        fd: String,
        fpd: String
    ): ValidationResult {
        // Whitespace-only input counts as empty. If any of the six fields is blank, the result is
        // EmptyFieldsResult.
        return if (dateTime.isBlank() || opType.isBlank() || total.isBlank() || fn.isBlank() || fd.isBlank() || fpd.isBlank()) EmptyFieldsResult else FilledFieldsResult
    }
}
