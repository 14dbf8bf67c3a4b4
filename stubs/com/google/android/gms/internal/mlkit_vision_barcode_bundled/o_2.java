// Stand-in for the barcode library's shaded protobuf runtime: the generated-message base class, under the name the
// files use. It never reads the message-info strings (they are blank), so parsing reads nothing.
package com.google.android.gms.internal.mlkit_vision_barcode_bundled;

import app.proto.MessageLite;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import proto.ExtensionLookup;
import proto.PluginHost;

public abstract class o_2<M, B> implements MessageLite {
  private static final Map<Class<?>, o_2> DEFAULTS = new ConcurrentHashMap<>();

  /** Registers the default instance of a message class. */
  public static void z(Class<?> type, o_2 defaultInstance) {
    DEFAULTS.put(type, defaultInstance);
  }

  /** A new empty repeated field. */
  public static <E> PluginHost<E> t() {
    return new PluginHost<>();
  }

  /** Message info: handed back untouched; nothing reads it. */
  public static Object w(o_2 defaultInstance, String info, Object[] objects) {
    return objects;
  }

  /** Parses data: empty data gives a new message, anything else needs the schema, which is not available. */
  public static o_2 p(o_2 defaultInstance, byte[] data, ExtensionLookup registry) throws zzer {
    if (data.length == 0) {
      return (o_2) defaultInstance.F(4, null, null);
    }
    throw new zzer("message schema not available");
  }

  /** A new builder. */
  public final Object d() {
    return F(5, null, null);
  }

  /** 1 get-memoized-initialized, 2 set-memoized, 3 message info, 4 new instance, 5 new builder, 6 default instance. */
  public abstract Object F(int method, Object arg0, Object arg1);
}
