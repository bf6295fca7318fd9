package com.landalin.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The fruit choice of the Manual theme: one row per item of the fruit list, with a flag that says
 * whether it is chosen. Rows are numbered from 1 in the order of the list.
 */
public class MySQLite extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "fruits.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "fruits";

    private final int size;

    public MySQLite(Context context) {
        this(context, 0);
    }

    /** size is the number of items; 0 takes the number of rows already stored. */
    public MySQLite(Context context, int size) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.size = size;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, selected INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /** One flag per item, false until chosen. */
    public boolean[] getAll() {
        boolean[] stored = read();
        int count = size > 0 ? size : stored.length;
        boolean[] result = new boolean[count];
        System.arraycopy(stored, 0, result, 0, Math.min(count, stored.length));
        return result;
    }

    /** The 1-based positions of the chosen items, or null when none is chosen. */
    public int[] getSelected() {
        boolean[] all = getAll();
        int count = 0;
        for (boolean flag : all) if (flag) count++;
        if (count == 0) return null;
        int[] selected = new int[count];
        for (int i = 0, j = 0; i < all.length; i++) {
            if (all[i]) selected[j++] = i + 1;
        }
        return selected;
    }

    /** Stores the flags, one row per item. */
    public void updateTable(boolean[] flags) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(TABLE, null, null);
            for (int i = 0; i < flags.length; i++) {
                ContentValues row = new ContentValues();
                row.put("id", i + 1);
                row.put("selected", flags[i] ? 1 : 0);
                db.insert(TABLE, null, row);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            close();
        }
    }

    private boolean[] read() {
        // updateTable writes the rows 1..n, so in id order row i is item i.
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"selected"},
                null, null, null, null, "id")) {
            boolean[] flags = new boolean[cursor.getCount()];
            while (cursor.moveToNext()) {
                flags[cursor.getPosition()] = cursor.getInt(0) != 0;
            }
            return flags;
        } finally {
            close();
        }
    }
}
