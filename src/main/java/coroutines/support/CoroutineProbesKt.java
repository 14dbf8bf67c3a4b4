package coroutines.support;

import yz.v0;

// Empty hooks.
public final class CoroutineProbesKt {
   /**
    * Every body is empty, so these calls do nothing and cannot throw.
    */
   @v0
   public static final void probeStart() {
   }

   @v0
   public static final void probeEnd() {
   }

   @v0
   public static final void probeSuspend() {
   }

   @v0
   public static final void probeResume() {
   }

   @v0
   public static final void probeCancel() {
   }

   @v0
   public static final void probeFinish() {
   }
}
