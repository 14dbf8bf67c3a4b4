package coroutines.support;

import org.jetbrains.annotations.Nullable;

import kotlin.PublishedApi;

public final class SuspendMarkerKt {
   /**
    * Ignores the argument and always returns null.
    */
   @Nullable
   @PublishedApi
   public static final Object resolveSuspended(@Nullable Object obj) {
      // The argument is never read, and the method has no side effects.
      return null;
   }
}
