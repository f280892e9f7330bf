package currency.viewmodel;


import org.jetbrains.annotations.NotNull;

/**
 * A stateless ImportNameState exposed as one shared instance, created once when the class first
 * loads.
 */
public final class ReadyState extends ImportNameState {
   @NotNull
   public static final ReadyState INSTANCE;

   static {
      ReadyState instance = new ReadyState();
      INSTANCE = instance;
   }
}
