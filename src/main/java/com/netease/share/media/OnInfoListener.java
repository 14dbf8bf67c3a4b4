package com.netease.share.media;

/**
 * Receives the info events of a recording session.
 */
public interface OnInfoListener {

    void onInfo(int sessionId, int what, int extra);
}
