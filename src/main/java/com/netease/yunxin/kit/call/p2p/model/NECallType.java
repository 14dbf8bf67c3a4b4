package com.netease.yunxin.kit.call.p2p.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Call types, marked on int values.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface NECallType {
    int AUDIO = 1;
    int VIDEO = 2;
}
