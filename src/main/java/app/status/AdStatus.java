package app.status;

/**
 * Status of an ad entry.
 */
public enum AdStatus {
    DEFAULT
}
