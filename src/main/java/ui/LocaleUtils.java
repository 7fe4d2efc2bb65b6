package ui;

import android.content.res.Configuration;
import android.os.LocaleList;

import androidx.core.os.LocaleListCompat;

public abstract class LocaleUtils {
    public static void applyLocales(Configuration configuration, LocaleListCompat locales) {
        // The wrapper holds a platform LocaleList from API 24; unwrap gives it back.
        LocaleList platformLocales = (LocaleList) locales.unwrap();
        // The list is rebuilt from its language-tag string, for example "en-US,ko-KR".
        configuration.setLocales(LocaleList.forLanguageTags(platformLocales.toLanguageTags()));
    }

    /**
     * configuration3 is written only when configuration2's locales differ from configuration's,
     * and the legacy locale field is copied as well so both stay in step.
     */
    public static void copyLocalesIfChanged(Configuration configuration, Configuration configuration2, Configuration configuration3) {
        LocaleList locales = configuration.getLocales();
        LocaleList locales2 = configuration2.getLocales();
        if (!locales.equals(locales2)) {
            configuration3.setLocales(locales2);
            configuration3.locale = configuration2.locale;
        }
    }

    public static LocaleListCompat localeListOf(Configuration configuration) {
        return LocaleListCompat.forLanguageTags(configuration.getLocales().toLanguageTags());
    }

    public static void setDefaultLocales(LocaleListCompat locales) {
        LocaleList platformLocales = (LocaleList) locales.unwrap();
        // This changes the process-wide default locale list, not just one configuration.
        LocaleList.setDefault(LocaleList.forLanguageTags(platformLocales.toLanguageTags()));
    }
}
