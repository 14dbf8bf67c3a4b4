package com.zfcm.ad.ad.listener;

import com.zfcm.ad.exception.ZFAdError;

/** Stand-in for the zfcm ad SDK's ad listener (the callback the project calls). */
public interface AdListener {
    void onAdFailed(ZFAdError error);
}
