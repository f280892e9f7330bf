/*
 * Enumerates exactly two entry kinds, Single and Multi, so a when over them needs no else.
 */
package com.midabex.newhomebuh.presentation.qrcode.receipt

enum class EntryType {
    Single,
    Multi
}
