package dev.hyo.openiap;

/** Stand-in for a shrunk openiap result type; the project's code names only the type. */
public class z2 {
}
