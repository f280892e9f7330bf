/*
 * Carries a WorkDatabase in an untyped public field; the no-argument constructor leaves that field
 * null.
 */
package app.data

import androidx.window.layout.ExtensionInterfaceCompat
import androidx.work.impl.WorkDatabase

class WorkDatabaseHolder : ExtensionInterfaceCompat.ExtensionCallbackInterface {

    @JvmField
    var workDatabase: Any? = null

    constructor(workDatabase: WorkDatabase) {
        this.workDatabase = workDatabase
    }

    constructor()
}
