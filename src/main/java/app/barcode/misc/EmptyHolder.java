/*
 * Empty final class with no members; DefaultOptions takes one as its constructor argument.
 */
package app.barcode.misc;

public final class EmptyHolder {
}
