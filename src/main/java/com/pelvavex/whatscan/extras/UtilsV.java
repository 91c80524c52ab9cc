package com.pelvavex.whatscan.extras;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whole numbers kept in the app's shared preferences, such as the "clickCount" that the grids,
 * the strip and the menus share.
 */
public class UtilsV {

    public static int getValue(Context context, String key) {
        // A key never written reads as 0.
        return context.getSharedPreferences("PrefData", Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static void putValue(Context context, String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("PrefData", Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        // apply writes to disk later, but a getValue right after already sees the new value.
        editor.apply();
    }
}
