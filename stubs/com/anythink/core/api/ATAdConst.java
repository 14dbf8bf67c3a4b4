// Stand-in for the AnyThink mediation host's constants: the bid price currencies.
package com.anythink.core.api;

public class ATAdConst {

    public enum CURRENCY {
        RMB_CENT, USD
    }
}
