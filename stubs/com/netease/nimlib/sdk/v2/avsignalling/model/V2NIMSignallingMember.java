package com.netease.nimlib.sdk.v2.avsignalling.model;

/**
 * Stand-in for the IM SDK's signalling room member: account id and RTC uid.
 */
public class V2NIMSignallingMember {
    private final String accountId;
    private final long uid;

    public V2NIMSignallingMember(String accountId, long uid) {
        this.accountId = accountId;
        this.uid = uid;
    }

    public String getAccountId() {
        return accountId;
    }

    public long getUid() {
        return uid;
    }
}
