/*
 * Provides six public static hooks, each with an empty body, so every call returns at once with no
 * side effect.
 */
package coroutines.support;

import kotlin.PublishedApi;

// Empty hooks.
public final class CoroutineProbesKt {
   @PublishedApi
   public static final void probeStart() {
   }

   @PublishedApi
   public static final void probeEnd() {
   }

   @PublishedApi
   public static final void probeSuspend() {
   }

   @PublishedApi
   public static final void probeResume() {
   }

   @PublishedApi
   public static final void probeCancel() {
   }

   @PublishedApi
   public static final void probeFinish() {
   }
}
