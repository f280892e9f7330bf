/*
 * Content URI for planned income group rows at the PlanIncomesGroup path, also exposed as
 * CONTENT_URI.
 */
package com.midabex.melvevel;

import android.net.Uri;
import android.provider.BaseColumns;

public abstract class PlanIncomesGroupContract implements BaseColumns{
public final static Uri contentUri = Uri.parse("content://" +
        ProviderUris.authority+"/PlanIncomesGroup");
    public static final Uri CONTENT_URI = contentUri;}
