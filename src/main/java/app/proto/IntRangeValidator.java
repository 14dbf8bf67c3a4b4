/*
 * Accepts only the integers 0, 1, 2 and 3, and is shared through the single INSTANCE.
 */
package app.proto;

public final class IntRangeValidator implements IntEnumVerifier {
  public static final IntEnumVerifier INSTANCE = new IntRangeValidator();

  @Override
  public final boolean isValid(int value) {
    return value == 0 || value == 1 || value == 2 || value == 3;
  }
}
