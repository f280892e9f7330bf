package currency.viewmodel;

import com.google.android.gms.internal.mlkit_vision_barcode.s4_2;

import org.jetbrains.annotations.NotNull;

/**
 * Singleton state; use INSTANCE rather than new instances so that identity checks hold.
 */
public final class ReadyState extends s4_2 {
   @NotNull
   public static final ReadyState INSTANCE;

   static {
      ReadyState instance = new ReadyState();
      INSTANCE = instance;
   }
}
