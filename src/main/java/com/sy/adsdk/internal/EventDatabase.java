/*
 * Stores analytics events in the SQLite table EventInfo, with a single-row insert, a transactional
 * batch insert, a limited query and a count. Reads go through readableDb and writes through
 * writableDb. These fields are not assigned in this file, and each method returns a sentinel while
 * its handle is null: -1, an empty list or 0. OpenHelper creates the table at schema version 1.
 */
package com.sy.adsdk.internal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.io.CloseableKt;

public final class EventDatabase {

    public SQLiteDatabase readableDb;
    public SQLiteDatabase writableDb;
    public boolean enabled;

    /**
     * Opens syadsdk_event.db at version 1; onCreate runs only when the database file is first
     * created.
     */
    public final class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context) {
            super(context, "syadsdk_event.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            if (sqLiteDatabase == null) {
                return;
            }
            // The inserts in this class never write the retry column, so it stays NULL for rows
            // added here.
            sqLiteDatabase.execSQL("create table EventInfo (id INTEGER primary key autoincrement," +
                    "eventId TEXT, timestamp INTEGER, eventInfo TEXT, version TEXT, retry TEXT)");
        }

        /**
         * This method is empty, so raising the version number leaves the existing table unchanged.
         */
        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

        }
    }


    /**
     * Returns the new row id from SQLiteDatabase.insert, which is -1 when the insert fails; -1 is
     * also returned when there is no writable handle or when an exception is thrown.
     */
    public final long insertEvent(EventInfo info) {
        ContentValues values = new ContentValues();
        values.put("eventId", info.eventId);
        values.put("eventInfo", info.eventInfo);
        values.put("timestamp", info.timestamp);
        values.put("version", info.version);
        try {
            SQLiteDatabase db = writableDb;
            if (db == null) {
                return -1L;
            } else {
                return db.insert("EventInfo", null, values);
            }
        } catch (Throwable th) {
            return -1L;
        }
    }

    /**
     * There is no ORDER BY, so the limit caps the row count but does not decide which rows come
     * first. Only this method lets an exception propagate, after closing the cursor.
     */
    public final List<EventInfo> queryEvents(int limit) {
        SQLiteDatabase db = readableDb;
        if (db == null) {
            return new ArrayList<>();
        }
        Cursor cursor = db.query("EventInfo", null, null, null,
                null, null, null, String.valueOf(limit));
        List<EventInfo> list;
        try {
            list = new ArrayList<>();
            while (cursor.moveToNext()) {
                EventInfo.Factory factory = EventInfo.Companion;
                list.add(factory.fromCursor(cursor));
            }
        } catch (Throwable th) {
            // Rethrowing inside try/finally closes the cursor with the original exception
            // attached, the same way Kotlin's use does.
            try {
                throw th;
            } finally {
                CloseableKt.closeFinally(cursor, th);
            }
        }
        CloseableKt.closeFinally(cursor, null);
        return list;
    }

    /**
     * The COUNT is read as an int and widened to long; any database error returns 0.
     */
    public final long getEventCount() {
        SQLiteDatabase db;
        try {
            db = readableDb;
            if (db == null) {
                return 0L;
            }
            Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM EventInfo", null);
            int count = 0;
            try {
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0);
                }
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    CloseableKt.closeFinally(cursor, th);
                }
            }
            CloseableKt.closeFinally(cursor, null);
            return count;
        } catch (Throwable th) {
            // any database error counts as no stored events
        }
        return 0L;
    }

    /**
     * All rows are inserted in one transaction and the method returns list.size() on success. On
     * any exception it returns -1, and because setTransactionSuccessful was never reached, none of
     * the batch is kept. A null eventInfo or version is stored as an empty string, while a null
     * eventId makes bindString throw, which rolls back the whole batch.
     */
    public final int insertEvents(List<EventInfo> list) {
        SQLiteDatabase db = writableDb;
        if (db == null) {
            return -1;
        }
        SQLiteStatement statement = null;
        try {
            db.beginTransaction();
            statement = db.compileStatement("INSERT INTO EventInfo (eventId, eventInfo, timestamp, version) VALUES (?, ?, ?, ?)");
            Iterator<EventInfo> iterator = list.iterator();
            while (iterator.hasNext()) {
                EventInfo eventInfo = iterator.next();
                statement.bindString(1, eventInfo.eventId);
                String info = eventInfo.eventInfo;
                if (info == null) {
                    info = "";
                }
                statement.bindString(2, info);
                statement.bindLong(3, eventInfo.timestamp);
                String version = eventInfo.version;
                if (version == null) {
                    version = "";
                }
                statement.bindString(4, version);
                statement.executeInsert();
                // Bindings are cleared so that no value from one row is carried into the next
                // execute.
                statement.clearBindings();
            }
            db.setTransactionSuccessful();
            return list.size();
        } catch (Throwable e) {
            Logger.INSTANCE.logException(e);
            return -1;
        } finally {
            if (statement != null) {
                statement.close();
            }
            // endTransaction commits only if setTransactionSuccessful ran, and rolls back
            // otherwise.
            db.endTransaction();
        }
    }



}
