package com.tortatix.push.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tortatix.push.bean.AppState;
import com.tortatix.push.bean.Notice;
import com.tortatix.push.constant.PushConstants;
import com.tortatix.push.manager.PushStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * Outbox of the push reports not yet taken by the server, one row per (id, type); saving again replaces.
 */
public final class PushDatabase extends SQLiteOpenHelper {

    private static final String TABLE = "push_record";
    private static PushDatabase instance;

    private PushDatabase(Context context) {
        super(context, PushStorage.getDbDirectory(context) + "push.db", null, 1);
    }

    public static synchronized PushDatabase from(Context context) {
        if (instance == null) {
            instance = new PushDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id TEXT NOT NULL, type INTEGER NOT NULL, isOffline TEXT,"
                + " pkName TEXT, state TEXT, PRIMARY KEY (id, type))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void saveNotice(Notice notice) {
        ContentValues values = new ContentValues();
        values.put("id", notice.getMsgId());
        values.put("type", notice.getType());
        values.put("isOffline", notice.getIsOffline());
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void saveAppState(AppState appState) {
        ContentValues values = new ContentValues();
        values.put("id", appState.getAppId());
        values.put("type", appState.getType());
        values.put("pkName", appState.getPkName());
        values.put("state", appState.getState());
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeRecord(String id, int type) {
        getWritableDatabase().delete(TABLE, "id = ? AND type = ?", new String[]{id, String.valueOf(type)});
    }

    /** Stored notices of both notice types. */
    public List<Notice> getNotices() {
        List<Notice> notices = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query(TABLE, new String[]{"id", "type", "isOffline"}, "type <> ?",
                new String[]{String.valueOf(PushConstants.TYPE_APP_STATE)}, null, null, null)) {
            while (c.moveToNext()) {
                notices.add(new Notice.Builder(c.getString(0), c.getInt(1)).isoffline(c.getString(2)).build());
            }
        }
        return notices;
    }

    public List<AppState> getAppStates() {
        List<AppState> states = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query(TABLE, new String[]{"id", "pkName", "state"}, "type = ?",
                new String[]{String.valueOf(PushConstants.TYPE_APP_STATE)}, null, null, null)) {
            while (c.moveToNext()) {
                states.add(new AppState.Builder(c.getString(0), PushConstants.TYPE_APP_STATE).pkname(c.getString(1))
                        .state(c.getString(2)).build());
            }
        }
        return states;
    }
}
