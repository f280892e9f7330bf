package com.midabex.newhomebuh.domain.repositories

import android.net.Uri
import com.midabex.newhomebuh.domain.models.account.AccountInfo

interface AccountRepository {

    fun getAllAccounts(): ArrayList<AccountInfo>

    fun getAccounts(): ArrayList<String>

    /**
     * The result may be null, so callers must check it before use.
     */
    fun findAccountInfo(uri: Uri): AccountInfo?

    fun getAccountsFor(uri: Uri): ArrayList<Uri>

    fun insertAccount(accountInfo: AccountInfo, uri: Uri, replace: Int): Uri

    /**
     * The count is nullable, so callers must treat null apart from zero.
     */
    fun getAccountCount(): Int?

    fun deleteAccounts(accountList: List<Uri?>?)

    fun replaceAccounts(accountList: List<AccountInfo>, accountUri: Uri)

    fun updateAccountGroup(newName: String, idList: List<Any?>?)
}
