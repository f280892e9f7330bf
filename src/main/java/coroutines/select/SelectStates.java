/*
 * Shared Marker constants, each built once with its label, for the select registration, completion
 * and cancellation states, a no-result placeholder and the clause parameter.
 */
package coroutines.select;

import internal.Marker;

public abstract class SelectStates {

	public static final Marker stateReg = new Marker("STATE_REG");
	public static final Marker stateCompleted = new Marker("STATE_COMPLETED");
          public static final Marker stateCancelled = new Marker("STATE_CANCELLED");

	public static final Marker noResult = new Marker("NO_RESULT");

	public static final Marker paramClause0 = new Marker("PARAM_CLAUSE_0");
}
