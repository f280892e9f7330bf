/*
 * A continuation that stores the value it is resumed with, then calls
 * CurrencyEditorWorkGroup.resolveImport again, passing itself.
 */
package currency.viewmodel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class CurrencyLoadContinuation extends coroutine.ContinuationCallback {
   Object result;
   int label;
   final CurrencyEditorWorkGroup owner;

   public CurrencyLoadContinuation(CurrencyEditorWorkGroup owner, coroutine.ContinuationCallback completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   @Nullable
   public final Object invokeSuspend(@NotNull Object result) {
      this.result = result;
      // ORing in Integer.MIN_VALUE sets the top bit of label and leaves its other bits unchanged.
      this.label |= Integer.MIN_VALUE;
      return this.owner.resolveImport(null, this);
   }
}
