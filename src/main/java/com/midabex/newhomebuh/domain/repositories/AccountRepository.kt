/*
 * Declares the account data operations. It lists accounts in two parcel shapes, reads one
 * account's info by Uri and inserts one, counts accounts, deletes them by string ids, replaces
 * start balances under an account Uri and renames the group for a set of ids.
 */
package com.midabex.newhomebuh.domain.repositories

import android.net.Uri
import app.parcel.CardNumberEntry
import app.parcel.ParcelItem
import com.midabex.newhomebuh.domain.models.account.AccountInfo
import com.midabex.newhomebuh.domain.models.account.AccountStartBalance

interface AccountRepository {

    fun getAllAccounts(): ArrayList<CardNumberEntry>

    fun getAccounts(): ArrayList<ParcelItem>

    fun findAccountInfo(uri: Uri): AccountInfo

    fun getAccountsFor(uri: Uri?): ArrayList<AccountStartBalance>

    /**
     * replace is an Int rather than a Boolean, and the returned Uri is nullable, so callers must
     * handle null.
     */
    fun insertAccount(accountInfo: AccountInfo, uri: Uri, replace: Int): Uri?

    fun getAccountCount(): Int

    fun deleteAccounts(accountList: List<String>)

    fun replaceAccounts(accountList: List<AccountStartBalance>, accountUri: Uri)

    fun updateAccountGroup(newName: String, idList: List<String>)
}
