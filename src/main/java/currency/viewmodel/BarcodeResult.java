/*
 * An ImportOutcome variant that carries a non-null ImportNameState, exposed read-only through
 * getBarcode.
 */
package currency.viewmodel;


import org.jetbrains.annotations.NotNull;

public final class BarcodeResult extends ImportOutcome {
   @NotNull
   private final ImportNameState barcode;

   public BarcodeResult(@NotNull ImportNameState barcode) {
      this.barcode = barcode;
   }

   @NotNull
   public final ImportNameState getBarcode() {
      return this.barcode;
   }
}
