package com.sy.adsdk.internal

/** Carries the NativeAdController whose click a ResultCallbackLambda completes. */
class ClickInfoCallback(val controller: NativeAdController)
