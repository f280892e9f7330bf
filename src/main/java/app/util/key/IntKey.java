/*
 * Value key around one int: two keys are equal exactly when their ints match.
 */
package app.util.key;

import java.util.Arrays;
import java.util.Objects;

public final class IntKey {
  public final int value;

  public IntKey(int value) {
    this.value = value;
  }

  @Override
  public final boolean equals(Object subject) {
    if (subject == this) {
      return true;
    }
    if (!(subject instanceof IntKey)) {
      return false;
    }
    IntKey key = (IntKey) subject;
    return
      value == key.value &&
      Objects.equals(null, null) &&
      Objects.equals(null, null);
  }

  @Override
  public final int hashCode() {
    // The constant extra elements keep equal values hashing equally.
    return Arrays.hashCode(new Object[] {value, false, null, null});
  }
}
