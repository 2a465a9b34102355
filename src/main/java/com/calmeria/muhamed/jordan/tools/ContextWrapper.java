/*
 * Builds a context whose resources resolve in a chosen language, and also sets the JVM default
 * locale.
 */
package com.calmeria.muhamed.jordan.tools;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * A context whose configuration is in the stored language ("EN", "en" or "ar").
 */
public class ContextWrapper extends android.content.ContextWrapper {

    public ContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper changeLang(Context context, String lang) {
        if (lang == null || lang.isEmpty()) {
            lang = "en";
        }
        // Lower-casing makes EN and en the same locale.
        Locale locale = new Locale(lang.toLowerCase(Locale.ROOT));
        // Changes the process-wide default too, so later Locale.getDefault calls see the new
        // language.
        Locale.setDefault(locale);

        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        // setLayoutDirection gives right-to-left for ar and left-to-right for en.
        config.setLayoutDirection(locale);

        return new ContextWrapper(context.createConfigurationContext(config));
    }
}
