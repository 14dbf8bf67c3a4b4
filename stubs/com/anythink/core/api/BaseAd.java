// Stand-in for the AnyThink mediation host: base of every ad object an adapter hands back.
package com.anythink.core.api;

public abstract class BaseAd {
}
