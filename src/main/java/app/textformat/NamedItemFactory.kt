/*
 * Builds a NamedItem from a name, passing the name straight through.
 */
package app.textformat

import app.net.NamedItem

object NamedItemFactory {
    fun newNamedItem(name: String): NamedItem {
        return NamedItem(name)
    }
}
