/*
 * Implements BackpressureStrategy with an empty body, adding no fields or methods.
 */
package reactive.backpressure;

import ru.rustore.sdk.reactive.backpressure.BackpressureStrategy;

public final class BackpressureStrategyImpl implements BackpressureStrategy {

}
