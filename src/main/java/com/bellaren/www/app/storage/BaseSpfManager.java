/*
 * Wraps one private SharedPreferences file with typed put and get calls by key. Lists and maps are
 * turned into JSON strings by one shared Gson, so they are written through putString and read
 * through getString. A key that was never written reads back as "" from getString, and the
 * collection readers take that "" to mean nothing is stored. Each put builds its own editor and
 * calls apply, so a later get on this file sees the new value at once.
 */
package com.bellaren.www.app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * SharedPreferences wrapper. Lists and maps are stored as Gson JSON strings. Reads never return
 * null: a missing string is "", a missing list or map is empty.
 */
public class BaseSpfManager {

    /**
     * Each instance opens this one file name, so all managers read and write the same entries.
     */
    private static final String SPF_NAME = "release2_video";

    private final SharedPreferences mSpf;
    private final Gson mGson = new Gson();

    public BaseSpfManager(Context context) {
        mSpf = context.getSharedPreferences(SPF_NAME, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory copy right away and writes to disk in the background, so a
        // following get already returns this value.
        mSpf.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // The "" default is what getHashMap and getListData test with isEmpty to decide that
        // nothing was stored.
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return mSpf.getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mSpf.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mSpf.getBoolean(key, defValue);
    }

    public void putInteger(String key, int value) {
        mSpf.edit().putInt(key, value).apply();
    }

    public int getInteger(String key, int defValue) {
        return mSpf.getInt(key, defValue);
    }

    public void putLong(String key, long value) {
        mSpf.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return mSpf.getLong(key, defValue);
    }

    public void putArrayList(String key, List<String> list) {
        // Writes the same JSON array form as putListData, which is why getArrayList can read it
        // back through getListData with String.class.
        putString(key, mGson.toJson(list));
    }

    public List<String> getArrayList(String key) {
        return getListData(key, String.class);
    }

    public void putHashMap(String key, HashMap<String, String> map) {
        putString(key, mGson.toJson(map));
    }

    public HashMap<String, String> getHashMap(String key) {
        String json = getString(key);
        if (json.isEmpty()) {
            return new HashMap<>();
        }
        // The anonymous TypeToken subclass keeps the full HashMap<String, String> type that
        // erasure would otherwise drop from the call.
        return mGson.fromJson(json, new TypeToken<HashMap<String, String>>() {
        }.getType());
    }

    public <T> void putListData(String key, List<T> list) {
        putString(key, mGson.toJson(list));
    }

    public <T> List<T> getListData(String key, Class<T> cls) {
        String json = getString(key);
        if (json.isEmpty()) {
            return new ArrayList<>();
        }
        // getParameterized builds the element type at runtime; for example, cls String.class gives
        // List<String>, so Gson converts each array entry to that class.
        return mGson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }
}
