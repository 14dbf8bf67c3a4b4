// Stand-in for the barcode library's shaded protobuf runtime: the message builder. It builds into one
// message and copies that message before the first change after build().
package app.proto;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.o_2;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public abstract class ExtendableMessage<M, B> implements MessageInterface {
  protected o_2 instance;
  private boolean built;

  protected ExtendableMessage(o_2 defaultInstance) {
    instance = defaultInstance == null ? null : (o_2) defaultInstance.F(4, null, null);
  }

  /** After build(), the next change goes to a shallow copy, so the built message stays as it was. */
  protected final void copyOnWrite() {
    if (!built) {
      return;
    }
    o_2 copy = (o_2) instance.F(4, null, null);
    try {
      for (Field field : instance.getClass().getDeclaredFields()) {
        if (!Modifier.isStatic(field.getModifiers())) {
          field.setAccessible(true);
          field.set(copy, field.get(instance));
        }
      }
    } catch (IllegalAccessException ex) {
      throw new IllegalStateException(ex);
    }
    instance = copy;
    built = false;
  }

  public final Object build() {
    built = true;
    return instance;
  }
}
