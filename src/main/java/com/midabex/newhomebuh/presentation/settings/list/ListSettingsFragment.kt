/*
 * Builds the list settings screen from preferences_list and binds four preferences: account order,
 * short accounts mode, the long-click QR checkbox and the delete warning checkbox. For the two
 * list preferences, the summary label is looked up by the stored value's position in a parallel
 * values array. On each change, the new value is written into SettingsCache, and the two list
 * preferences also notify both accounts content URIs. After all fields are bound, setValuesFromDB
 * copies the cached values back into the widgets.
 */
package com.midabex.newhomebuh.presentation.settings.list

import android.os.Bundle
import android.view.MenuItem
import androidx.preference.CheckBoxPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import com.midabex.melvevel.AccountsContract
import com.midabex.melvevel.AccountsContract2
import com.midabex.melvevel.HBApp
import com.midabex.newhomebuh.R
import com.midabex.newhomebuh.domain.models.settings_android.SettingsCache
import com.midabex.newhomebuh.presentation.settings.utils.setSettingValue
import compat.AppUtils
import java.util.Locale

class ListSettingsFragment :PreferenceFragmentCompat() {
    private lateinit var accountOrder: ListPreference
    private lateinit var shortAccountsMode: ListPreference
    private lateinit var longClickQR: CheckBoxPreference
    private lateinit var deleteWarning: CheckBoxPreference

    /**
     * Each read falls back to the widget's own current value, except longClickQR, whose fallback
     * is derived from the activity locale. The keys match the ones the change listeners write.
     */
    private fun setValuesFromDB(){
        val dataSet=SettingsCache.getInstance()
        accountOrder.setSettingValue(dataSet.getString("account_order", accountOrder.value))
        shortAccountsMode.setSettingValue(dataSet.getString("shortListAccountsMode", shortAccountsMode.value))

        deleteWarning.setSettingValue(dataSet.getBoolean("deletewarning",deleteWarning.isChecked))

        // The default comes from AppUtils.isNotRussianLocale(requireActivity()), not from the
        // checkbox state.
        longClickQR.setSettingValue(dataSet.getBoolean("longClickQR", AppUtils.isNotRussianLocale(requireActivity())))

    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // This call is needed so that onOptionsItemSelected receives the toolbar home item.
        setHasOptionsMenu(true)
        setPreferencesFromResource(R.xml.preferences_list, rootKey)
        // The long-click QR option is only shown when the app locale's country is Russia (hidden,
        // not removed: the code below still binds it)
        if ((requireActivity().applicationContext as HBApp).getOldLocale()!!.displayCountry!=Locale("ru","RU").displayCountry) {
            val preference = findPreference<Preference>("longClickQR")
            val screen = findPreference<PreferenceScreen>("listProps")
            if (preference != null && screen != null)
                preference.isVisible = false
        }
        accountOrder = findPreference("account_order")!!
        val accountOrders=resources.getStringArray(R.array.account_orders)
        val accountOrdersValues=resources.getStringArray(R.array.account_orders_values)
        // account_orders and account_orders_values are parallel arrays. For example, if the value
        // is the third entry of the values array, the summary is account_orders[2]. The stored
        // value must be present in the values array, otherwise indexOf gives -1.
        accountOrder.summary = accountOrders[listOf(*accountOrdersValues).indexOf(accountOrder.value)]

        accountOrder.onPreferenceChangeListener=
            Preference.OnPreferenceChangeListener { _, newValue ->
                accountOrder.summary = accountOrders[listOf(*accountOrdersValues).indexOf(newValue.toString())]
                // Both account URIs are notified, so content observers on either one are told that
                // the account list changed.
                requireActivity().contentResolver.notifyChange(
                    AccountsContract.contentUri,
                    null
                )
                requireActivity().contentResolver.notifyChange(
                    AccountsContract2.contentUri,
                    null
                )
                // Returning true lets the preference keep newValue. The cache is updated here as
                // well, so later reads through SettingsCache see the new choice.
                SettingsCache.getInstance().put("account_order", newValue)
                true
            }

        shortAccountsMode = findPreference("shortListAccountsMode")!!
        val shortList=resources.getStringArray(R.array.short_list)
        val shortListValues=resources.getStringArray(R.array.short_list_values)
        // This uses the same parallel-array lookup as the account order summary, with short_list
        // labels and short_list_values.
        shortAccountsMode.summary = shortList[listOf(*shortListValues).indexOf(shortAccountsMode.value)]
        shortAccountsMode.onPreferenceChangeListener=
            Preference.OnPreferenceChangeListener { _, newValue ->
                shortAccountsMode.summary = shortList[listOf(*shortListValues).indexOf(newValue.toString())]
                requireActivity().contentResolver.notifyChange(
                    AccountsContract.contentUri,
                    null
                )
                requireActivity().contentResolver.notifyChange(
                    AccountsContract2.contentUri,
                    null
                )
                SettingsCache.getInstance().put("shortListAccountsMode", newValue)
                true
            }


        longClickQR = findPreference("longClickQR")!!
        longClickQR.onPreferenceChangeListener=
            Preference.OnPreferenceChangeListener { _, newValue ->
                SettingsCache.getInstance().put("longClickQR", newValue!!)
                true
            }
        deleteWarning = findPreference("deletewarning")!!
        deleteWarning.onPreferenceChangeListener=
            Preference.OnPreferenceChangeListener { _, newValue ->
                SettingsCache.getInstance().put("deletewarning", newValue!!)
                true
            }

        // This must run last, because it reads all four lateinit fields assigned above.
        setValuesFromDB()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The toolbar Up arrow behaves the same as the system back button.
                requireActivity().onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
