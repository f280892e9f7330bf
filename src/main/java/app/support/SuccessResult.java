/*
 * Marks a success outcome whose text form is always SUCCESS.
 */
package app.support;

public final class SuccessResult extends app.textformat.ViewModelDelegates {

  @Override
  public final String toString() {
    return "SUCCESS";
  }
}
