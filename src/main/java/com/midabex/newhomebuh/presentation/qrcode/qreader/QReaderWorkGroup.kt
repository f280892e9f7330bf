/*
 * Validates six receipt fields passed as strings, treating a field as empty when it is blank, and
 * reports the outcome as a two-state sealed result. Callers get EmptyField as soon as any one
 * field is blank, and ValidateSuccess only when all six contain non-whitespace text.
 */
package com.midabex.newhomebuh.presentation.qrcode.qreader

import javax.inject.Inject
import usecase.DateTimeEmptyUseCase
import usecase.FdEmptyUseCase
import usecase.FiscalNumberEmptyUseCase
import usecase.FiscalPrintDataEmptyUseCase
import usecase.TotalEmptyUseCase
import usecase.TypeOperationEmptyUseCase

class QReaderWorkGroup
@Inject constructor(
    private val dateTimeEmptyUseCase: DateTimeEmptyUseCase,
    private val fdEmptyUseCase: FdEmptyUseCase,
    private val fnEmptyUseCase: FiscalNumberEmptyUseCase,
    private val fpdEmptyUseCase: FiscalPrintDataEmptyUseCase,
    private val totalEmptyUseCase: TotalEmptyUseCase,
    private val typeOperationEmptyUseCase: TypeOperationEmptyUseCase
) {

    // Two singleton outcomes let callers match exhaustively with when; EmptyField does not say
    // which field failed.
    sealed class ValidateResult {
        object ValidateSuccess : ValidateResult()
        object EmptyField : ValidateResult()
    }

    // Blank means no characters or only whitespace; the five helpers below apply the same rule to
    // their own field.
    private fun isDateTimeEmpty(date: String): Boolean {
        return date.isBlank()
    }

    private fun isFdEmpty(fd: String): Boolean {
        return fd.isBlank()
    }

    private fun isFnEmpty(fn: String): Boolean {
        return fn.isBlank()
    }

    private fun isFpdEmpty(fpd: String): Boolean {
        return fpd.isBlank()
    }

    private fun isTotalEmpty(total: String): Boolean {
        return total.isBlank()
    }

    private fun isTypeOperationEmpty(type: String): Boolean {
        return type.isBlank()
    }

    fun validateFields(
        dateAndTime: String,
        typeOperation: String,
        total: String,
        fn: String,
        fd: String,
        fpd: String
    ): ValidateResult {
        // Checks run in a fixed order and stop at the first blank field, so a whitespace-only
        // total returns EmptyField before fn, fd or fpd are examined.
        when {
            isDateTimeEmpty(dateAndTime) -> return ValidateResult.EmptyField
            isTypeOperationEmpty(typeOperation) -> return ValidateResult.EmptyField
            isTotalEmpty(total) -> return ValidateResult.EmptyField
            isFnEmpty(fn) -> return ValidateResult.EmptyField
            isFdEmpty(fd) -> return ValidateResult.EmptyField
            isFpdEmpty(fpd) -> return ValidateResult.EmptyField
        }

        return ValidateResult.ValidateSuccess
    }

}
