/*
 * Initializes PreferenceManager with the application when the process starts, so every screen can
 * read stored session values.
 */
package com.obvoria;

import android.app.Application;

import com.obvoria.utils.PreferenceManager;

public class ObvoriaApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceManager.init(this);
    }
}
