package org.vv.business;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LanguageUtil {
    /**
     * Switches the locale of the given context's resources and of the application's, so screens
     * started later load their resources in that language.
     */
    public static void changeAppLanguage(Context context, Locale locale) {
        for (Resources resources : new Resources[]{context.getResources(), context.getApplicationContext().getResources()}) {
            Configuration configuration = resources.getConfiguration();
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }
}
