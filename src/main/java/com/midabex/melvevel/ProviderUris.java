/*
 * Chooses the content provider authority for the build flavor and derives from it the URIs of the
 * app's list and action screens. Because the flavor literal is fixed, only the keepsoft branch
 * matches. Every contract class builds its URI from authority in its static initializer. Since
 * authority is not a compile-time constant, reading it first runs this class's static block, so
 * those URIs see the final value.
 */
package com.midabex.melvevel;

import android.net.Uri;
import android.util.Log;

public abstract class ProviderUris
{
    /**
     * Still mutable; reassigning it later changes neither AUTHORITY nor any URI already built from
     * it.
     */
    public static String authority = "";
    public static final String AUTHORITY;
    public final static Uri reportListUri;
    public final static Uri backupListUri;
    public final static Uri payTableListUri;
    public final static Uri settingsUri;
    public final static Uri smsUri;
    public final static Uri receiptListUri;
    public final static Uri premiumUri;
    public final static Uri activateUri;
    public final static Uri aboutUri;
    public final static Uri helpUri;
    public final static Uri googlePlayCommentUri;
    public final static Uri shareFriendsUri;
    public final static Uri dbResetUri;
    public final static Uri dbPackUri;
static
{
    // With the literal keepsoft, the authority becomes com.midabex.provider.MelveVelKeepsoft; a
    // flavor matching no branch would leave it empty.
    String flavor = "keepsoft".toLowerCase();
    if (flavor.equals("melvevel")) authority = "com.midabex.melvevel.provider.MelveVel";
    if (flavor.equals("lite")) authority = "com.midabex.provider.MelveVelLite";
    if (flavor.equals("keepsoft")) authority = "com.midabex.provider.MelveVelKeepsoft";
    if (flavor.equals("appbazar")) authority = "com.midabex.provider.MelveVelAppBazar";
    if (flavor.equals("stores")) authority = "com.midabex.provider.MelveVelStores";
    // Logs the chosen authority once, when the class initialises.
    Log.i("MelveVel", "AUTHORITY="+authority);
    AUTHORITY = authority;

    reportListUri = Uri.parse("content://" + authority + "/ReportList");
    backupListUri = Uri.parse("content://" + authority + "/BackupList");
    payTableListUri = Uri.parse("content://" + authority + "/PayTableList");
    settingsUri = Uri.parse("content://" + authority + "/Settings");
    smsUri = Uri.parse("content://" + authority + "/SMS");
    receiptListUri = Uri.parse("content://" + authority + "/ReceiptList");
    premiumUri = Uri.parse("content://" + authority + "/Premium");
    activateUri = Uri.parse("content://" + authority + "/Activate");
    aboutUri = Uri.parse("content://" + authority + "/About");
    helpUri = Uri.parse("content://" + authority + "/Help");
    googlePlayCommentUri = Uri.parse("content://" + authority + "/GooglePlayComment");
    shareFriendsUri = Uri.parse("content://" + authority + "/ShareFriends");
    dbResetUri = Uri.parse("content://" + authority + "/DBReset");
    dbPackUri = Uri.parse("content://" + authority + "/DBPack");
}
}
