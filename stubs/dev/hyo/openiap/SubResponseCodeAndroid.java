package dev.hyo.openiap;

/** Stand-in for the openiap sub-response codes (the constants the project maps). */
public enum SubResponseCodeAndroid {
    NoApplicableSubResponseCode, PaymentDeclinedDueToInsufficientFunds, UserIneligible
}
