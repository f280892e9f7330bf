/*
 * Holds one select clause's registration data: its owner, clause block, cancellation handler,
 * parameter and an optional processor. After registration, result and index record where the
 * clause waits, and dispose releases that slot or handle.
 */
package coroutines.select;

import internal.Marker;
import internal.SlotSegment;

import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.DisposableHandle;

import y6.g;

public final class SelectBuilderState {

	public final SelectOwner owner;
	public    final Object context;

	public final Object param;
	public final Function3 clauseBlock;
	public final Function3 onCancellation;

	public final Function3 processor;
	public final g client;

	// Either a SlotSegment or a DisposableHandle, released in dispose()
	public Object result;
	/**
	 * Starts at -1 until set; dispose passes it to SlotSegment.onCancelled.
	 */
	public int index;

	public SelectBuilderState(
			final SelectOwner owner,
			final Object context,
			final Function3 clauseBlock,
			final Function3 onCancellation,
			final Marker prefix,
			final g client,
			final Function3 processor) {
		this.owner = owner;
		this.context = context;
		this.clauseBlock = clauseBlock;
		this.onCancellation = onCancellation;

		this.param = prefix;
		this.client = client;
		this.processor = processor;

		this.index = -1;
	}

	public final Function3 resolveClause(final SelectOwner instance, final Object clause) {
		final Function3 processor = this.processor;
		// Calls the processor with the owner, param and clause and casts the return to Function3;
		// with no processor it returns null.
		return processor != null ? (Function3) processor.invoke(instance, param, clause) : null;
	}

	public final void dispose() {
		final Object result = this.result;

		// A slot is cancelled at index with owner.context, not with this state's own context
		// field; any other result, including null, is left alone.
		if (result instanceof SlotSegment)
			((SlotSegment) result).onCancelled(index, owner.context);
		else if (result instanceof DisposableHandle)
			((DisposableHandle) result).dispose();
	}

}
