/*
 * Content URI for planned income rows at the PlanIncomes path, also exposed as CONTENT_URI.
 */
package com.midabex.melvevel;

import android.net.Uri;
import android.provider.BaseColumns;

public abstract class PlanIncomesContract implements BaseColumns{
public final static Uri contentUri = Uri.parse("content://" +
        ProviderUris.authority+"/PlanIncomes");
    public static final Uri CONTENT_URI = contentUri;}
