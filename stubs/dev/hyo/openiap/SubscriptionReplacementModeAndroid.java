package dev.hyo.openiap;

/** Stand-in for the openiap subscription replacement modes (the constants the project maps). */
public enum SubscriptionReplacementModeAndroid {
    UnknownReplacementMode, WithTimeProration, ChargeProratedPrice, WithoutProration, ChargeFullPrice, Deferred, KeepExisting
}
