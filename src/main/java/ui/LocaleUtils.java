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
     * delta is written only when change's locales differ from base's,
     * and the legacy locale field is copied as well so both stay in step.
     */
    public static void copyLocalesIfChanged(Configuration base, Configuration change, Configuration delta) {
        LocaleList locales = base.getLocales();
        LocaleList changeLocales = change.getLocales();
        if (!locales.equals(changeLocales)) {
            delta.setLocales(changeLocales);
            delta.locale = change.locale;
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
