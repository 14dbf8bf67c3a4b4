package com.netease.nimlib.push.net.lbs;

/**
 * Stand-in for the IM SDK's link address: a "host:port" pair, valid with a non-empty host and a port in 1..65535.
 */
public class LinkAddress {

    private final String host;

    private final int port;

    public LinkAddress(String link) {
        int colon = link.lastIndexOf(':');
        int parsedPort = -1;
        if (colon >= 0) {
            try {
                parsedPort = Integer.parseInt(link.substring(colon + 1).trim());
            } catch (NumberFormatException ignored) {
            }
        }
        this.host = colon >= 0 ? link.substring(0, colon).trim() : link.trim();
        this.port = parsedPort;
    }

    public LinkAddress(LinkAddress other) {
        this.host = other.host;
        this.port = other.port;
    }

    public boolean isValid() {
        return !host.isEmpty() && port >= 1 && port <= 65535;
    }

    @Override
    public String toString() {
        return host + ":" + port;
    }
}
