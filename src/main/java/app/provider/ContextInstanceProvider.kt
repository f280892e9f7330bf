/*
 * Returns the shared AppDatabase, building it from the application context on first call. The lock
 * stops two callers of get from both building one.
 */
package app.provider

import android.content.Context
import com.hierynomus.asn1.encodingrules.ASN1Encoder
import migration.AppDatabase

class ContextInstanceProvider : ASN1Encoder {

    @JvmName("getInstance")
    operator fun get(context: Context): AppDatabase {
        return synchronized(this) {
            AppDatabase.instance ?: AppDatabase(context.applicationContext)
                .apply { AppDatabase.instance = this }
        }
    }
}
