package com.midabex.melvevel.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;

import java.util.HashMap;
import java.util.Map;

/** Small steps shared by the provider's projection maps and a few callers elsewhere. */
public final class ProjectionUtil {
    private ProjectionUtil() {
    }

    /** Sets the query's projection map and hands back the start of its where clause. */
    public static String withProjectionMap(SQLiteQueryBuilder qb, Map<String, String> map, String where) {
        qb.setProjectionMap(map);
        return where;
    }

    /** Puts the last two entries into map and returns the next, empty, map. */
    public static HashMap putTwoAndCreate(HashMap map, String key1, String value1, String key2, String value2) {
        map.put(key1, value1);
        map.put(key2, value2);
        return new HashMap();
    }

    /** Puts value under key and returns the next column's value from the cursor. */
    public static double putAndGetNext(ContentValues values, String key, double value, Cursor cursor, String nextColumn) {
        values.put(key, value);
        return cursor.getDouble(cursor.getColumnIndex(nextColumn));
    }

    /** (to - from) * fraction + base. */
    public static float project(float to, float from, float fraction, float base) {
        return (to - from) * fraction + base;
    }

    /** Linear interpolation: (upper - lower) * fraction + lower. */
    public static float interpolate(float upper, float lower, float fraction, float base) {
        return (upper - lower) * fraction + base;
    }
}
