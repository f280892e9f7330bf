package currency.viewmodel;


import org.jetbrains.annotations.NotNull;

/**
 * A stateless ImportNameState held as a single shared instance, built once during class
 * initialisation.
 */
public final class ErrorState extends ImportNameState {
   @NotNull
   public static final ErrorState INSTANCE;

   static {
      ErrorState instance = new ErrorState();
      INSTANCE = instance;
   }
}
