/*
 * A singleton no-argument function whose invoke does nothing and returns Unit.
 */
package app.defaults

object ConstantSupplier : () -> Unit {
    override fun invoke() {

    }
}
