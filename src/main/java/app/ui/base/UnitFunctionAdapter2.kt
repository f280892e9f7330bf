/*
 * Same delegating wrapper: invoke simply calls the stored lambda.
 */
package app.ui.base

internal class UnitFunctionAdapter2(private val block: () -> Unit) : () -> Unit {

    override fun invoke() {
        block()
    }
}
