/*
 * Reads, writes and clears string values in a single private SharedPreferences file named by
 * PREFS_NAME. Each method opens that file again from the stored Context.
 */
package com.belvotix.madcarwash.sharedPreference;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;

public class sharedPref {

    private Context context;
    private static final String TAG = "sharedPref";

    public static final String PREFS_NAME = "com.belvotix.madcarwash.sharedPreference";

    public sharedPref(Context context){
        this.context=context;
    }

    public String getvalue(String s){

        // Every stored key is logged before the lookup. A missing key yields an empty string.
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

//      to trace the keys of the map
        Map<String, ?> map = prefs.getAll();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            Log.d("map values", entry.getKey());
        }
        return prefs.getString(s,"");
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background, so a later
     * getvalue already sees the new string.
     */
    public void setvalue(String s1, String s2){
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(s1, s2);
        editor.apply();
    }

    public void clearpref()
    {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        // commit writes synchronously on the calling thread, so the stored values are gone by the
        // time this method returns.
        editor.commit();
        Log.d(TAG, "cleared");
    }

}
