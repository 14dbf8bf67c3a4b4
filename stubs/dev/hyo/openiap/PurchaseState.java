package dev.hyo.openiap;

/** Stand-in for the openiap purchase state, with its companion (shrunk name a_2). */
public enum PurchaseState {
    Purchased, Pending, Unknown;

    public static final a_2 Companion = new a_2();

    public static final class a_2 {
    }
}
