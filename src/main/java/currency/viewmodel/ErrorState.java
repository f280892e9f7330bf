package currency.viewmodel;

import com.google.android.gms.internal.mlkit_vision_barcode.s4_2;

import org.jetbrains.annotations.NotNull;

/**
 * Singleton state; use INSTANCE rather than new instances so that identity checks hold.
 */
public final class ErrorState extends s4_2 {
   @NotNull
   public static final ErrorState INSTANCE;

   static {
      ErrorState instance = new ErrorState();
      INSTANCE = instance;
   }
}
