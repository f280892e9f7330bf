/*
 * Asks the QR repository for the server's answer to a scanned code and turns it into one screen
 * state on the view model. A 200 answer with a ticket either opens a zero-sum confirmation or maps
 * the ticket into a receipt and shows the receipt screen. Every other code maps to a fixed error
 * state, and codes without a branch are also reported to Crashlytics. Any exception thrown inside
 * is caught, reported and turned into FailureState.
 */
package app.callbacks

import app.budget.state.FailureState
import app.budget.state.ReceiptDeprecationState
import app.budget.state.ReceiptNotFoundState
import app.budget.state.ReceiptNotValidatedState
import app.budget.state.ServiceUnavailableState
import app.budget.state.ShowZeroSumConfirmationDialog
import app.budget.state.UnknownFormatState
import app.textformat.QrReceiptMapper
import app.ui.base.setStateValue
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.midabex.newhomebuh.domain.models.qr.exception.KeepsoftLogException

/**
 * Обрабатывает ответ от QR сервера по коду ошибки.
 * Любая ошибка → FailureState.
 */
 internal class ProcessQrResponseCoroutine(
    private val viewModel: QrReceiptViewModel,
    private val qrContent: String,
) {
    /**
     * runCatching is inline, so each return inside it leaves invoke itself and skips onFailure.
     */
    suspend operator fun invoke() {
        runCatching {
            val qrApiModel = viewModel.qrRepository.getQrApi(qrContent)
            // A missing answer counts as the service being down, not as a failure.
            if (qrApiModel == null) {
                viewModel.screenState.setStateValue(ServiceUnavailableState)
                return
            }
            when (qrApiModel!!.code) {
                200 -> {
                    val ticket = qrApiModel!!.ticket
                    if (ticket == null) {
                        viewModel.screenState.setStateValue(FailureState)
                        return
                    }
                    // This is stored before the zero-sum branch, so the view model holds the
                    // ticket on both paths.
                    viewModel.qrApi = ticket
                    // если итоговая сумма 0, запрашиваем подтверждение у пользователя
                    if (ticket.totalSum == 0.0) {
                        viewModel.screenState.setStateValue(
                            ShowZeroSumConfirmationDialog(
                                qrContent,
                                ticket
                            )
                        )
                    } else {
                        // This runs on the ticket before mapping, so whatever it changes is what
                        // the mapper reads.
                        QrReceiptViewModel.convertQrApiAmounts(ticket)
                        viewModel.setReceipt(QrReceiptMapper.toReceipt(ticket))
                        viewModel.showReceiptScreen()
                    }
                }

                -1, 1 -> viewModel.screenState.setStateValue(FailureState)
                400 -> viewModel.screenState.setStateValue(UnknownFormatState)
                404 -> viewModel.screenState.setStateValue(ReceiptDeprecationState)
                406 -> viewModel.screenState.setStateValue(ReceiptNotValidatedState)
                // Several codes share a state: 503, 532 and 544 to 546 all give
                // ServiceUnavailableState, and 406 and 456 both give ReceiptNotValidatedState.
                503, 532 -> viewModel.screenState.setStateValue(ServiceUnavailableState)
                455 -> viewModel.screenState.setStateValue(ReceiptNotFoundState)
                456 -> viewModel.screenState.setStateValue(ReceiptNotValidatedState)
                544, 545, 546 -> viewModel.screenState.setStateValue(ServiceUnavailableState)
                else -> {
                    // Codes without a branch, for example 418, are logged with the code and the
                    // server message before falling back to FailureState.
                    FirebaseCrashlytics.getInstance().recordException(
                        KeepsoftLogException(
                            "\u0421\u0435\u0440\u0432\u0435\u0440 \u0432\u0435\u0440\u043d\u0443\u043b \u043d\u0435\u0438\u0437\u0432\u0435\u0441\u0442\u043d\u044b\u0439 \u043a\u043e\u0434 \u043e\u0448\u0438\u0431\u043a\u0438.\n" +
                                    "\u041a\u043e\u0434: " + qrApiModel!!.code + "\n" +
                                    "\u0421\u043e\u043e\u0431\u0449\u0435\u043d\u0438\u0435 \u043e\u0442 \u0441\u0435\u0440\u0432\u0435\u0440\u0430: " + qrApiModel!!.message
                        )
                    )
                    viewModel.screenState.setStateValue(FailureState)
                }
            }
        }.onFailure { e ->
            FirebaseCrashlytics.getInstance().recordException(
                KeepsoftLogException("Внутренняя ошибка приложения:\n${e.message}")
            )
            // This catches errors from the repository call, the mapper and the view model calls
            // alike, after logging the exception message.
            viewModel.screenState.setStateValue(FailureState)
        }
    }
}
