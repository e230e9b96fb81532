package com.obvoria.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Gives each screen a context in the app's language, English.
 */
public class LocaleHelper {
    public static Context onAttach(Context context) {
        // A copy, so the base context's configuration stays unchanged. Resources must be read
        // through the returned context to get English.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(Locale.ENGLISH);
        return context.createConfigurationContext(configuration);
    }
}
