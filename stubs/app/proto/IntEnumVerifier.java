// Stand-in for the barcode library's shaded protobuf runtime: the enum verifier.
package app.proto;

public interface IntEnumVerifier {
  boolean isValid(int number);
}
