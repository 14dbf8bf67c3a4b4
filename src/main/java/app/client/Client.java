/*
 * An immutable description of the client that an ad targets: a Session plus the package name, user
 * id and device id. All four are set once by the constructor and read through getters.
 */
package app.client;

/**
 * The client an ad is shown to: its session, package, user and device.
 */
public class Client {
    private final Session session;
    private final String packageName;
    private final String userId;
    private final String deviceId;

    public Client(Session session, String packageName, String userId, String deviceId) {
        this.session = session;
        this.packageName = packageName;
        this.userId = userId;
        this.deviceId = deviceId;
    }

    public Session getSession() { return session; }
    public String getPackageName() { return packageName; }
    public String getUserId() { return userId; }
    public String getDeviceId() { return deviceId; }

    /**
     * Holds only the session id, returned unchanged by getId.
     */
    public static class Session {
        private final String id;

        public Session(String id) {
            this.id = id;
        }

        public String getId() { return id; }
    }
}
