/*
 * Declares an empty interface, so it marks types without requiring any methods.
 */
package coroutines.support;

import kotlin.SinceKotlin;

@SinceKotlin(
        version = "1.3"
)
public interface CoroutineMarker {

}
