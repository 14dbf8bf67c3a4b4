package com.sy.adsdk.internal;

import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

/** One stored event: a line of the WAL file and a row of the EventInfo table. */
public final class EventInfo {
    public static final Factory Companion = new Factory();

    public long id;
    public String eventId;
    /** The event's fields as JSON text. */
    public String eventInfo;
    public long timestamp;
    public String version;
    public int retry;

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("eventId", eventId);
        json.put("eventInfo", eventInfo);
        json.put("timestamp", timestamp);
        json.put("version", version);
        json.put("retry", retry);
        return json;
    }

    public static final class Factory {
        /** Reads the cursor's current row (retry is stored as text; unset counts as 0). */
        public EventInfo fromCursor(Cursor cursor) {
            EventInfo info = new EventInfo();
            info.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
            info.eventId = cursor.getString(cursor.getColumnIndexOrThrow("eventId"));
            info.eventInfo = cursor.getString(cursor.getColumnIndexOrThrow("eventInfo"));
            info.timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("timestamp"));
            info.version = cursor.getString(cursor.getColumnIndexOrThrow("version"));
            info.retry = cursor.getInt(cursor.getColumnIndexOrThrow("retry"));
            return info;
        }
    }
}
