package accountspinner

import com.midabex.newhomebuh.domain.models.Account

/** Accounts in the order of their names. */
class AccountNameComparator : Comparator<Account> {
    override fun compare(a: Account, b: Account) = a.accountName.compareTo(b.accountName)
}

/** Accounts in the order of their number (the user's order). */
class AccountOrderComparator : Comparator<Account> {
    override fun compare(a: Account, b: Account) = a.number.compareTo(b.number)
}
