/*
 * Presents a map entry whose stored value is a LazyField as an ordinary entry. The key passes
 * through unchanged, reads unwrap the LazyField, and writes hand a MessageLite to it.
 */
package app.proto;

import java.util.Map;

public final class LazyFieldEntry implements Map.Entry {
  public final Map.Entry entry;

  public LazyFieldEntry(Map.Entry entry, NoopHolder marker) {
    this.entry = entry;
  }

  public final LazyField getLazyValue() {
    return (LazyField) this.entry.getValue();
  }

  @Override
  public final Object getKey() {
    return this.entry.getKey();
  }

  @Override
  public final Object getValue() {
    if (getLazyValue() != null) {
      return getLazyValue().getValue();
    }
    return null;
  }

  @Override
  public final Object setValue(Object value) {
    // A null or non-MessageLite value fails the instanceof test and raises
    // IllegalArgumentException.
    if (value instanceof MessageLite) {
      return getLazyValue().setMessage((MessageLite) value);
    }
    throw new IllegalArgumentException("LazyField now only used for MessageSet, and the value of MessageSet must be an instance of MessageLite");
  }
}
