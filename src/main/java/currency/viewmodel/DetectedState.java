package currency.viewmodel;


import org.jetbrains.annotations.NotNull;

/**
 * A stateless ImportNameState kept as one shared instance, created once when the class is
 * initialised.
 */
public final class DetectedState extends ImportNameState {
   @NotNull
   public static final DetectedState INSTANCE;

   static {
      DetectedState instance = new DetectedState();
      INSTANCE = instance;
   }
}
