package dev.hyo.openiap;

/** Stand-in for the shrunk openiap product interface; the project's code names only the type. */
public interface k1_2 {
}
