package com.netease.yunxin.kit.call.common;

import android.os.CountDownTimer;

/**
 * A count-down timer of the call kit.
 */
public abstract class NECountDownTimer extends CountDownTimer {

    public NECountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
