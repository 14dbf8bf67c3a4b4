// Stand-in for the barcode library's shaded protobuf runtime: the extension registry (no extensions).
package proto;

public class ExtensionLookup {
  public ExtensionLookup() {}
}
