package ui;

import android.content.res.Configuration;
import android.os.LocaleList;

import localecompat.LocaleListWrapper;
import localecompat.PlatformLocaleList;

public abstract class LocaleUtils {
    public static void applyLocales(Configuration configuration, LocaleListWrapper locales) {
        // The wrapper must hold a PlatformLocaleList; any other impl throws ClassCastException
        // here.
        PlatformLocaleList platformLocales = (PlatformLocaleList) locales.impl;
        // The list is rebuilt from its language-tag string, for example "en-US,ko-KR".
        configuration.setLocales(LocaleList.forLanguageTags(platformLocales.localeList.toLanguageTags()));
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

    public static LocaleListWrapper localeListOf(Configuration configuration) {
        return LocaleListWrapper.fromLanguageTags(configuration.getLocales().toLanguageTags());
    }

    public static void setDefaultLocales(LocaleListWrapper locales) {
        PlatformLocaleList platformLocales = (PlatformLocaleList) locales.impl;
        // This changes the process-wide default locale list, not just one configuration.
        LocaleList.setDefault(LocaleList.forLanguageTags(platformLocales.localeList.toLanguageTags()));
    }
}
