// Stand-in for the barcode library's shaded protobuf runtime: the message-or-builder type.
package app.proto;

public interface MessageInterface {}
