/*
 * A mutable set of event fields that a plugin fills; each field is public and has no checks.
 */
package com.sy.adsdk.api.internal;

import org.json.JSONArray;

import java.util.Map;

/** Event parameters a plugin hands to IHostService.reportEvent; the host copies them into its AdEventParams. */
public class AdEventParamsProxy {
    public String requestId;
    public String crequestId;
    public String adn;
    public String slotId;
    public String adCodeId;
    /**
     * Unset numeric fields keep their starting values, Integer.MIN_VALUE for errorCode and -1 for
     * the others, so they differ from a set zero. Boolean fields stay null until set.
     */
    public int errorCode = Integer.MIN_VALUE;
    public int clickType = -1;
    public int ecpm = -1;
    public int bidType = -1;
    public Map<String, Object> ext;
    public String msg;
    public long cost = -1L;
    public Boolean fullClick;
    public String data;
    public String api;
    public Boolean blockClick;
    public String deep;
    public JSONArray installed;
    public String pkgname;
    public String adid;
}
