/*
 * Content URI for SMS journal rows and an eighteen-column projection that starts with _ID;
 * index-based reads follow this order.
 */
package com.midabex.melvevel;

import android.net.Uri;
import android.provider.BaseColumns;

public abstract class SmsJournalContract implements BaseColumns {
    public final static Uri contentUri = Uri.parse("content://" +ProviderUris.authority+"/SMSJournal");
    public static final Uri CONTENT_URI = contentUri;
    /**
     * SmsDeleted and the plain Deleted column are both projected as separate columns.
     */
    public final static String[] columns = new String[] {_ID,"AccountId","SmsText","SmsDate","SmsBank",
            "SmsStatus","SmsDeleted", "SmsTypeVariant","SmsSumValue", "SmsCurrency",
            "SmsAccountName","SmsAddedToDb","SmsDescription","SmsIdTransaction",
            "SmsAccountNameIn", "SmsAccountNameOut", "IsShowSms","Deleted"};
}
