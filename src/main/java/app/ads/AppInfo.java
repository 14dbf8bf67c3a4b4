package app.ads;

/**
 * The result type that ServiceLocator.initialize would hand to its callback.
 */
public class AppInfo {
}
