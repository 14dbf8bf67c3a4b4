/*
 * Holds the state of one call invitation sent to one invitee: fixed identifiers and creation time,
 * plus a mutable state, result code, message, timeout and countdown timer.
 */
package com.netease.yunxin.kit.call.p2p.internal;

import com.netease.yunxin.kit.call.common.NECountDownTimer;

final class NECallInviteRequestContext {
    /**
     * The state codes are neither contiguous nor declared in order, since STATE_UNSUPPORTED is 10
     * while STATE_BUSY is 11, so compare states by constant rather than by range.
     */
    static final int STATE_SENDING = 0, STATE_WAITING = 1, STATE_ACCEPTED_SIGNAL = 2,
            STATE_JOINED = 5, STATE_FAILED = 6, STATE_REJECTED = 7, STATE_TIMEOUT = 8,
            STATE_CANCELED = 9, STATE_BUSY = 11, STATE_UNSUPPORTED = 10;

    final String inviteBatchId;
    final String requestId;
    final String inviterUserID;
    final String inviteeUserID;
    final long createdAt;
    long inviteTimeoutMs;
    int state;
    int code;
    String message;
    NECountDownTimer timer;
    boolean remoteControl;

    public NECallInviteRequestContext(String inviteBatchId, String requestId, String inviterUserID,
                                      String inviteeUserID,  long createdAt, int state) {
        this.inviteBatchId = inviteBatchId;
        this.requestId = requestId;
        this.inviterUserID = inviterUserID;
        this.inviteeUserID = inviteeUserID;
        this.createdAt = createdAt;
        this.state = state;
    }

    /**
     * Cancels and drops the timer. A second call finds null and does nothing.
     */
    public void cancelTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }
}
