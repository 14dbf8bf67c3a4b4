// Stand-in for the barcode library's shaded protobuf runtime: a lazily parsed message field.
package app.proto;

public class LazyField {
  private MessageLite value;

  public MessageLite getValue() {
    return value;
  }

  /** Stores the message and returns the one it replaces. */
  public MessageLite setMessage(MessageLite message) {
    MessageLite previous = value;
    value = message;
    return previous;
  }
}
