// Stand-in for the barcode library's shaded protobuf runtime: a message type named only as a class literal.
package app.barcode.proto;

public final class StringUtils {}
