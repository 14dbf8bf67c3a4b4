// Stand-in for the AnyThink mediation host: the views a native ad is bound to before display.
package com.anythink.nativead.api;

public class ATNativePrepareInfo {
}
