/*
 * Checks the six manual receipt fields for blank values and returns EmptyField or ValidateSuccess.
 * QRReaderPresenter calls it before building a QR string, so success here says nothing about
 * whether the date, time or total can be parsed.
 */
package app.callbacks

import com.midabex.newhomebuh.presentation.qrcode.qreader.QReaderWorkGroup.ValidateResult
import com.midabex.newhomebuh.presentation.qrcode.qreader.QReaderWorkGroup.ValidateResult.EmptyField
import com.midabex.newhomebuh.presentation.qrcode.qreader.QReaderWorkGroup.ValidateResult.ValidateSuccess
import usecase.DateTimeEmptyUseCase
import usecase.FdEmptyUseCase
import usecase.FiscalNumberEmptyUseCase as FnEmptyUseCase
import usecase.FiscalPrintDataEmptyUseCase as FpdEmptyUseCase
import usecase.TotalEmptyUseCase
import usecase.TypeOperationEmptyUseCase
import javax.inject.Inject

class ReceiptInputValidator @Inject constructor(
    private val dateTimeEmptyUseCase: DateTimeEmptyUseCase,
    private val fdEmptyUseCase: FdEmptyUseCase,
    private val fnEmptyUseCase: FnEmptyUseCase,
    private val fpdEmptyUseCase: FpdEmptyUseCase,
    private val totalEmptyUseCase: TotalEmptyUseCase,
    private val typeOperationEmptyUseCase: TypeOperationEmptyUseCase
) {

    /**
     * Success only means each field has a non-whitespace character; "abc" as total passes here and
     * is later converted by the presenter to -1.0.
     */
    fun validate(
        dateTime: String,
        opType: String,
        total: String,
        fn: String,
        fd: String,
        fpd: String
    ): ValidateResult {
        // Whitespace-only input counts as empty. If any of the six fields is blank, the result is
        // EmptyField.
        return if (dateTime.isBlank() || opType.isBlank() || total.isBlank() || fn.isBlank() || fd.isBlank() || fpd.isBlank()) EmptyField else ValidateSuccess
    }
}
