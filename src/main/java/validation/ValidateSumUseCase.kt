package validation

import javax.inject.Inject

/** A sum is valid when it is greater than zero (NaN is not). */
class ValidateSumUseCase @Inject constructor() {
    fun isValid(sum: Double): Boolean = sum > 0.0

    operator fun invoke(sum: Double): Boolean = isValid(sum)
}
