/*
 * Plain mutable holder for four strings, namely release type, program id, program path and bound
 * app, which toString prints on one line.
 */
package com.sy.adsdk.internal;

public final class ResponseWxInfo {

    public String releaseType;

    public String programId;

    public String programPath;

    public String bindedApp;

    @Override
    public String toString() {
        return "ResponseWxInfo{" +
                "releaseType=" + releaseType +
                ", programId=" + programId +
                ", programPath=" + programPath +
                ", bindedApp=" + bindedApp +
                '}';
    }

}
