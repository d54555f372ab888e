/*
 * Wraps one private SharedPreferences file and one shared editor. It reads and writes values by
 * checking their runtime type.
 */
package app.tuner.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public PrefsStore(Context context, String fileName) {
        this.prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // One editor is kept for all writes. Changes stay pending until something calls apply or
        // commit on it.
        this.editor = prefs.edit();
    }

    /**
     * The type of defaultValue chooses the getter. If the stored value has another type,
     * SharedPreferences throws ClassCastException.
     */
    public Object getValue(String key, Object defaultValue) {
        if (defaultValue instanceof String) {
            return this.prefs.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return this.prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return this.prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return this.prefs.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return this.prefs.getLong(key, (Long) defaultValue);
        } else {
            // A null default or an unsupported type reads the key as a string with a null default.
            return this.prefs.getString(key, (String) null);
        }
    }

    public void putValue(String key, Object value) {
        if (value instanceof String) {
            this.editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            this.editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            this.editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            this.editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            this.editor.putLong(key, (Long) value);
        } else {
            // A null value passes the cast and is handed to putString, which removes the key. Any
            // other type, such as Double, throws ClassCastException.
            this.editor.putString(key,(String) value);
        }

    }
}
