/*
 * Returns files/syad/event/syad_events.wal under the app's files directory; the directory is
 * created if missing, but the file itself is not.
 */
package com.sy.adsdk.internal;

import android.content.Context;

import java.io.File;

public final class WalFileLocator {
   public static final WalFileLocator INSTANCE = new WalFileLocator();

   public static File getWalFile(Context context) {
      File walConfigRoot = new File(context.getFilesDir(), "syad" + "/event");
      if (!walConfigRoot.exists()) {
         walConfigRoot.mkdirs();
      }
      return new File(walConfigRoot, "syad_events.wal");
   }
}
