// Stand-in for the barcode library's shaded protobuf runtime: the value type enum. A wire number
// 0..12 maps to number + 1; 0 means unknown.
package app.barcode.proto;

public final class ValueType {
  private ValueType() {}

  public static int fromNumber(int number) {
    return number >= 0 && number <= 12 ? number + 1 : 0;
  }
}
