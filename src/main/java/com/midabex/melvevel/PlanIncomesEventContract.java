/*
 * Content URI for planned income event rows at the PlanIncomesEvent path, also exposed as
 * CONTENT_URI.
 */
package com.midabex.melvevel;

import android.net.Uri;
import android.provider.BaseColumns;

public abstract class PlanIncomesEventContract implements BaseColumns{
public final static Uri contentUri = Uri.parse("content://" +
        ProviderUris.authority+"/PlanIncomesEvent");
    public static final Uri CONTENT_URI = contentUri;}
