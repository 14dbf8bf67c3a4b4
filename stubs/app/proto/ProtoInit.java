// Stand-in for the barcode library's shaded protobuf runtime: the switch maps call it first; the
// stand-in has nothing to load.
package app.proto;

public final class ProtoInit {
  public static void init() {}
}
