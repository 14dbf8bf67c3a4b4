/*
 * Holds an interface name constant and a mutable static enabled flag that setEnabled overwrites;
 * both logging methods discard their arguments.
 */
package app.webview;

public class JsBridge {

    public static final String INTERFACE_NAME = "JavaScript";

    public static boolean enabled = true;

    public static void logMessage(final String message) {
        // No-op.
    }

    public static void logEvent(final String section, final String message) {
        // No-op.
    }

    public static void setEnabled(boolean enabled) {
        JsBridge.enabled = enabled;
    }
}
