/*
 * Reads a transfer by its Uri and inserts one with an Int method argument, returning a nullable
 * Uri.
 */
package com.midabex.newhomebuh.domain.repositories

import android.net.Uri
import com.midabex.newhomebuh.domain.models.account.transfer.TransferInfo

interface AccountTransferRepository {

    fun getTransfer(transferUri: Uri): TransferInfo

    fun insertTransfer(info: TransferInfo, transferUri: Uri, method: Int): Uri?
}
