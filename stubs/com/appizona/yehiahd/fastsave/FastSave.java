// Stand-in for FastSave (com.appizona.yehiahd.fastsave, not served by Maven Central): key-value
// saving backed by the app's SharedPreferences file "FastSave".
package com.appizona.yehiahd.fastsave;

import android.content.Context;
import android.content.SharedPreferences;

public final class FastSave {
    private static FastSave instance;
    private final SharedPreferences preferences;

    private FastSave(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static synchronized void init(Context context) {
        instance = new FastSave(context.getApplicationContext()
                .getSharedPreferences("FastSave", Context.MODE_PRIVATE));
    }

    /** The instance made by init(Context). */
    public static synchronized FastSave getInstance() {
        if (instance == null) {
            throw new IllegalStateException("FastSave.init(Context) has not been called");
        }
        return instance;
    }

    public void saveBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /** False when nothing was saved under the key. */
    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }
}
