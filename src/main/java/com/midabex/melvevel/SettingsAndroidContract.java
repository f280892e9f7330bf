/*
 * Content URI for the Settings_android path with a name/value projection: SettingName, then
 * SettingValue.
 */
package com.midabex.melvevel;

import android.net.Uri;
import android.provider.BaseColumns;

public abstract class SettingsAndroidContract implements BaseColumns {
    public final static Uri contentUri = Uri.parse("content://" +ProviderUris.authority+"/Settings_android");
    public final static String[] columns = new String[] {"SettingName","SettingValue"};
}
