/*
 * Continuation for a select owner's doSelect: on resume it stores the result, sets the top bit of
 * label, and re-enters doSelect with itself.
 */
package coroutines.select;

import y6.ContinuationCallback;

public final class SelectContinuation extends ContinuationCallback {

	public Object result;
	public final SelectOwner instance;
	public int label;
	public SelectOwner selectState;

	public SelectContinuation(SelectOwner select, ContinuationCallback completion) {
		super(completion);
		instance = select;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		// For example, label 1 becomes -2147483647; the value stays negative while the bit is set.
		this.label |= Integer.MIN_VALUE;
		return instance.doSelect(this);
	}
}
