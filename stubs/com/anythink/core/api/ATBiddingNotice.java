// Stand-in for the AnyThink mediation host: the object the host notifies about a bid's outcome.
package com.anythink.core.api;

public interface ATBiddingNotice {
}
