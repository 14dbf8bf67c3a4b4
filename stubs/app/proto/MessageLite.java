// Stand-in for the barcode library's shaded protobuf runtime: the message type.
package app.proto;

public interface MessageLite {}
