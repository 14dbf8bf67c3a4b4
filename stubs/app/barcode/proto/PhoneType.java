// Stand-in for the barcode library's shaded protobuf runtime: the phone type enum. A wire number
// 0..4 maps to number + 1; 0 means unknown.
package app.barcode.proto;

public final class PhoneType {
  private PhoneType() {}

  public static int fromNumber(int number) {
    return number >= 0 && number <= 4 ? number + 1 : 0;
  }
}
