/*
 * Declares a final class with no members.
 */
package graphics.color;

public final class ColorSpaceConstants
{
}
