/*
 * Initialization callback that only writes the success or failure, with its code and message, to
 * the SDK logger.
 */
package com.sy.adsdk.internal;

import com.sy.adsdk.api.SYAdSdkInitCallback;

public final class InitCallbackLogger implements SYAdSdkInitCallback {

  @Override
  public void onFail(int errorCode, String errMsg) {
    Logger.INSTANCE.log("adn adx init fail code=" + errorCode + ", message=" + errMsg);
  }

  @Override
  public void onSuccess() {
    Logger.INSTANCE.log( "adn adx init success");
  }
}
