/*
 * Specification that holds a value: validate returns this while the condition holds on that value,
 * and otherwise a BudgetItemBinder carrying the value, message, logger and verificationMode.
 */
package app.window.core

import androidx.constraintlayout.motion.widget.o_2
import androidx.window.core.Logger
import app.support.SpecificationComputer

class ValidSpecification(
    private val value: Any,
    private val verificationMode: Int,
    private val logger: Logger
) :
  SpecificationComputer() {

  init {
    o_2.u(verificationMode, "verificationMode")
  }

  override fun getValue(): Any = value

  override fun validate(message: String, condition: (Any) -> Boolean): SpecificationComputer {
    return if (condition(value)) {
      this
    } else {
      BudgetItemBinder(value, message, logger, verificationMode)
    }
  }
}
