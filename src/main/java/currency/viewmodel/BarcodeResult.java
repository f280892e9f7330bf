package currency.viewmodel;

import com.google.android.gms.internal.mlkit_vision_barcode.s4_2;

import org.jetbrains.annotations.NotNull;

/**
 * Import outcome carrying the scanned barcode; the value must be non-null and is fixed at
 * construction.
 */
public final class BarcodeResult extends ImportOutcome {
   @NotNull
   private final s4_2 barcode;

   public BarcodeResult(@NotNull s4_2 barcode) {
      this.barcode = barcode;
   }

   @NotNull
   public final s4_2 getBarcode() {
      return this.barcode;
   }
}
