/*
 * Stateless three-argument function that ignores its arguments and returns null; INSTANCE is the
 * shared instance.
 */
package coroutines.select;

import kotlin.jvm.functions.Function3;

public final class NullClauseFunction implements Function3 {
          public static final NullClauseFunction INSTANCE = new NullClauseFunction();
          @Override
          public final Object invoke(Object clauseObj, Object payload, Object SelectListener) { return null; }
}
