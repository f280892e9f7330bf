/*
 * Adapts a Kotlin Function1 to a FlowCollector, passing each emitted value to the callback
 * synchronously and returning Unit so emit never suspends.
 */
package app.flow;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.FlowCollector;

import kotlin.Unit;

public final class FunctionCollector implements FlowCollector {
  public final Function1 callback;

  public FunctionCollector(Function1 callback) {
    this.callback = callback;
  }

  @Override
  public final Object emit(Object value, Continuation completion) {
    callback.invoke(value);
    return Unit.INSTANCE;
  }
}
