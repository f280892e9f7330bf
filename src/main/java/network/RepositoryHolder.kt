/*
 * Holds an Android Context and a MelveVelRepository, both fixed at construction, plus an untyped
 * item list that starts empty and can be replaced.
 */
package network

import android.content.Context
import app.backup.MelveVelRepository

class RepositoryHolder {

    val context: Context
    val databaseRepository: MelveVelRepository

    var items: ArrayList<*> = arrayListOf<Any>()


    constructor(context: Context, databaseRepository: MelveVelRepository) {
        this.context = context
        this.databaseRepository = databaseRepository
    }

}
