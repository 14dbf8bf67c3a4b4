package com.zfcm.ad.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the zfcm ad SDK's API manager: reportError records each (code, posId) pair instead of
 * sending it to a server.
 */
public final class ApiManager {
    public static final List<String[]> reportedErrors = new ArrayList<>();

    public static void reportError(String code, String posId) {
        reportedErrors.add(new String[] {code, posId});
    }
}
