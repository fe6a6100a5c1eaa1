/*
 * Persists a chosen locale as a string in a private preferences file and applies it either
 * globally or through a derived context. getLocale reads that string, falling back to the current
 * default language and country, and localeFromString parses it back into a Locale. setLocale
 * writes the value and then calls loadLocale. getLocalizedContext returns a new context carrying
 * the locale and leaves the shared configuration untouched.
 */
package com.dralanor.coffeeshop.util.locale;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

public class LocaleHelper {

    private static final String PREF_LOCALE = "pref_locale";

    public static Locale getLocale(Context context) {
        // The country is appended only when non-empty, so a default of fr/CA gives "fr_CA" and a
        // language-only default gives just "fr".
        StringBuilder defaultLocale = new StringBuilder(Locale.getDefault().getLanguage());
        if ((Locale.getDefault().getCountry() != null) && (!Locale.getDefault().getCountry().isEmpty())) {
            defaultLocale.append("_").append(Locale.getDefault().getCountry());
        }
        String lang = getSharedPreferences(context).getString(PREF_LOCALE, defaultLocale.toString());
        return localeFromString(lang);
    }

    public static void setLocale(Context context, Locale locale) {
        getSharedPreferences(context).edit().putString(PREF_LOCALE, locale.toString()).apply();
        loadLocale(context);
    }

    public static void loadLocale(Context context) {
        // Until setLocale has stored a value, nothing is changed and the system locale stays in
        // effect.
        if (getSharedPreferences(context).contains(PREF_LOCALE)) {
            final Locale locale = getLocale(context);
            Locale.setDefault(locale);
            Configuration config = context.getResources().getConfiguration();
            config.locale = locale;

            //noinspection deprecation
            context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        }
    }

    public static Context getLocalizedContext(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Works on a copy so the context's own configuration is not mutated; below API 17 the
            // original context is returned unchanged.
            Configuration configuration = new Configuration(context.getResources().getConfiguration());
            configuration.setLocale(getLocale(context));
            return context.createConfigurationContext(configuration);
        }

        return context;
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREF_LOCALE, Context.MODE_PRIVATE);
    }

    public static Locale localeFromString(String localeCode) {
        // The -1 limit keeps trailing empty parts, so "en_" splits to ["en", ""]. A third part
        // starting with "#" is the script marker that Locale.toString emits, so "zh_CN_#Hans"
        // becomes Locale("zh", "CN") and the script is dropped.
        String[] parts = localeCode.split("_", -1);

        if (parts.length == 1) {
            return new Locale(parts[0]);
        } else if (parts.length == 2 || (parts.length == 3 && parts[2].startsWith("#"))) {
            return new Locale(parts[0], parts[1]);
        } else {
            return new Locale(parts[0], parts[1], parts[2]);
        }
    }
}
