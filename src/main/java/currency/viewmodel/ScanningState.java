package currency.viewmodel;


import org.jetbrains.annotations.NotNull;

/**
 * A stateless ImportNameState kept as a single instance, which is created once at class
 * initialisation.
 */
public final class ScanningState extends ImportNameState {
   @NotNull
   public static final ScanningState INSTANCE;

   static {
      ScanningState instance = new ScanningState();
      INSTANCE = instance;
   }
}
