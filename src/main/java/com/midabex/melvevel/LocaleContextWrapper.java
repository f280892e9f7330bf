/*
 * Builds a context wrapper from a copy of the current configuration. It overrides locale and font
 * scale only where HBApp holds a value, and it also changes the process-wide default locale.
 */
package com.midabex.melvevel;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public final class LocaleContextWrapper extends ContextWrapper {

    public LocaleContextWrapper(Context context) {
        super(context);
    }

    // Creates a context whose configuration uses the app's chosen locale and font scale
    public static LocaleContextWrapper wrap(Context context) {
        Resources res = context.getResources();
        // Copies the configuration so the original Resources object is left unmodified.
        Configuration configuration = new Configuration(res.getConfiguration());

        int sdkVersion = Build.VERSION.SDK_INT;

        if (HBApp.locale!=null) {
            configuration.setLocale(HBApp.locale);
            Locale.setDefault(HBApp.locale);

            // From Android N on, locales form a list; a single-element list makes the chosen
            // locale the only one.
            if (sdkVersion >= Build.VERSION_CODES.N) {
                LocaleList localeList = new LocaleList(new Locale[] {HBApp.locale});
                LocaleList.setDefault(localeList);
                configuration.setLocales(localeList);
            }
        }

        // -1 marks an unset scale, in which case the system value is kept.
        if (HBApp.fontScale!=-1f) configuration.fontScale=HBApp.fontScale;

        context = context.createConfigurationContext(configuration);

        return new LocaleContextWrapper(context);
    }
}
