/*
 * Fills the account editor's fields from an AccountInfo: the name, the image spinner via
 * AccountImageMapper with a null image treated as 0, the number spinner, the hidden checkbox and
 * the note. When useDirectNumber is false, numbersSimpleAdapter must already be set.
 */
package com.midabex.newhomebuh.presentation.account

import app.textformat.AccountImageMapper
import com.midabex.newhomebuh.domain.models.account.AccountInfo

internal class AccountInfoBinder(
    private val activity: AccountEditorActivity,
    private val useDirectNumber: Boolean,
) : (AccountInfo) -> Unit {
    override fun invoke(info: AccountInfo) {
        val binding = activity.binding
        binding.etAccountName.setText(info.name)
        binding.spinner2.setSelection(AccountImageMapper.imagePosition(info.image ?: 0))
        if (!useDirectNumber) {
            // With 5 entries and number 7, sel is 6, which is above 4, so idx becomes 5 and
            // position 4 is chosen. Number 3 gives position 2.
            val sel = info.number - 1
            val adapter = activity.numbersSimpleAdapter!!
            // Numbers beyond the adapter's range select the last entry
            val idx = if (sel > adapter.count - 1) adapter.count else info.number
            binding.spinner3.setSelection(idx - 1)
        } else {
            binding.spinner3.setSelection(info.number - 1)
        }
        binding.checkBox.setChecked(info.hidden)
        binding.etAccountType.setText(info.note)
    }
}
