/*
 * A bottom sheet lets the user pick or create a category and an optional sub-category for one
 * JournalSMS item, then passes the chosen model to a Delegate. attachJournalItem must be called
 * before the view is created, because its typeVariant chooses which categories load and which
 * operation label shows. Typed names are matched by position: the index of the text in a name list
 * built from categoryList or subCategoryList also indexes that model list. Editing the category
 * reloads sub-categories and turns the sub-category field on or off. The side buttons either save
 * a new name through DatabaseRepository or open the drop-down.
 */
package com.midabex.newhomebuh.presentation.dialogs

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import b2.CategoryDialogBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.midabex.melvevel.HBApp
import com.midabex.melvevel.R
import com.midabex.newhomebuh.domain.models.CategoryModel
import com.midabex.newhomebuh.domain.models.sms.JournalSMS
import javax.inject.Inject
import app.backup.DatabaseRepository

class CategoryDialog : BottomSheetDialogFragment() {

    private var _binding: CategoryDialogBinding? = null
    /**
     * Throws if read while _binding is null, so it is only usable after onCreateView has assigned
     * it.
     */
    private val binding get() = _binding!!

    /**
     * Must be set before onViewCreated, where the category and sub-category lists are loaded from
     * it when a journal item is attached.
     */
    @Inject
    lateinit var databaseRepository: DatabaseRepository
    private var journalItem: JournalSMS? = null
    private var categoryList: ArrayList<CategoryModel>? = null
    private var subCategoryList: ArrayList<CategoryModel>? = null
    private var delegate: Delegate? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast requires the application to be HBApp. The style is set in onCreate so it is in
        // place before the dialog is built.
        if ((context?.applicationContext as HBApp).isBlackTheme())
            setStyle(STYLE_NORMAL, R.style.BottomSheetBlackTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding =
            CategoryDialogBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateCategoryList()
        initCategory()
        initSubCategory()

        binding.apply {
            exitButton.setOnClickListener { delegate?.cancel() }
            closeButton.setOnClickListener {
                // A blank category leaves the sheet open and does nothing.
                if (category.text.isNotBlank()) {
                    positiveClick()
                }
            }
            // typeVariant 0, 1 and 2 map to the revenue, expense and transfer labels. A missing
            // journal item or any other value gives an empty label.
            chooseTypeOperationDialog.text =
                when (journalItem?.typeVariant) {
                    0 -> getString(R.string.revenue)
                    1 -> getString(R.string.expence)
                    2 -> getString(R.string.transfer)
                    else -> ""
                }
        }

        if ((context?.applicationContext as HBApp).isBlackTheme()) {
            setBlackTheme()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs every time the sheet returns to the foreground. Clearing the category fires its
        // watcher, which also resets and disables the sub-category field.
        clearDialogFields()
    }

    private fun clearDialogFields() {
        binding.apply {
            category.text.clear()
            subCategory.text.clear()
        }
    }

    /**
     * Matching is exact and case-sensitive, and no match gives -1. The name list is built in
     * categoryList order, so the index lines up with the models.
     */
    private fun getIdCurrentCategory() = getStringsFromList().indexOf(binding.category.text.toString())
    private fun getIdCurrentSubCategory() = getStringsSubCategory().indexOf(binding.subCategory.text.toString())

    /**
     * Example: with categoryList [Food, Car], the text "Car" gives index 1 and the Car model,
     * while "car" gives -1 and null.
     */
    private fun getModelCurrentCategory(): CategoryModel? {
        return categoryList?.let { list ->
            val id = getIdCurrentCategory()
            if (id == -1) return null
            list[id]
        }
    }
    private fun getModelCurrentSubCategory(): CategoryModel? {
        return subCategoryList?.let{ subList->
            val id = getIdCurrentSubCategory()
            if (id == -1) return null
            subList[id]
        }
    }

    private fun getParentCategoryId(): Int {
        return categoryList?.let { list ->
            val position = getIdCurrentCategory()
            if (position == -1) return -1
            list[position].id
        } ?: -1
    }

    /**
     * Takes a position in categoryList, not a model id. -1 empties the current sub-category list.
     */
    private fun getSubCategory(idCategory: Int) {
        if (idCategory != -1) {
            // The sub-category list is kept as it is when no category model is found
            categoryList?.get(idCategory)?.let {
                subCategoryList = databaseRepository.getSubCategories(it.id)
            }
        } else {
            subCategoryList?.clear()
        }
    }

    private fun getStringsFromList(): List<String> {
        val list = mutableListOf<String>()
        categoryList?.forEach { item ->
            list.add(item.category)
        }
        return list
    }

    private fun getStringsSubCategory(): List<String> {
        val list = mutableListOf<String>()
        subCategoryList?.forEach { item ->
            list.add(item.category)
        }
        return list
    }

    private fun initCategory() {
        updateAdapterCategory()
        binding.apply {
            subCategory.isEnabled = false
            exitSubCategoryAtListButton.isEnabled = false
            exitCategoryAtListButton.setOnClickListener {
                // A new non-blank name is saved. A known or blank name opens the drop-down
                // instead. The text itself does not change, so the watcher does not fire, and the
                // sub-category controls are enabled here directly.
                if (category.text.isNotBlank() && category.text.toString() !in getStringsFromList()) {
                    exitCategoryAtListButton.setImageResource(R.drawable.ic_close)
                    saveNewCategory(category.text.toString())
                    subCategory.isEnabled = true
                    exitSubCategoryAtListButton.isEnabled = true
                } else {
                    category.showDropDown()
                }
            }
            category.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(editable: Editable?) {
                    // Sub-categories belong to the category, so any change to the category text
                    // drops the sub-category entry.
                    subCategory.setText("")
                    // Blank text or an unknown name disables the sub-category field. The icon
                    // shows add only for a new, non-blank name.
                    when {
                        "$editable".isBlank() -> {
                            exitCategoryAtListButton.setImageResource(R.drawable.ic_close)
                            subCategory.isEnabled = false
                            exitSubCategoryAtListButton.isEnabled = false
                        }
                        "$editable" in getStringsFromList() -> {
                            exitCategoryAtListButton.setImageResource(R.drawable.ic_close)
                            subCategory.isEnabled = true
                            exitSubCategoryAtListButton.isEnabled = true
                        }
                        else -> {
                            exitCategoryAtListButton.setImageResource(R.drawable.ic_add)
                            subCategory.isEnabled = false
                            exitSubCategoryAtListButton.isEnabled = false
                        }
                    }
                    // Reloads the sub-categories for whatever category text is now entered.
                    updateAdapterSubCategory()
                }
            })
        }
    }

    private fun initSubCategory() {
        updateAdapterSubCategory()
        binding.apply {
            exitSubCategoryAtListButton.setOnClickListener {
                // The same rule as the category button: save a new non-blank name, otherwise open
                // the drop-down.
                if (subCategory.text.toString() !in getStringsSubCategory() && subCategory.text.toString().isNotBlank()) {
                    exitSubCategoryAtListButton.setImageResource(R.drawable.ic_close)
                    saveNewSubCategory(subCategory.text.toString())
                } else {
                    subCategory.showDropDown()
                }
            }
            subCategory.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(editable: Editable?) {
                    // For a known or blank name the button shows the close icon. For any other
                    // text it shows the add icon.
                    when {
                        subCategory.text.isEmpty() && "$editable".isNotEmpty() -> {
                            exitSubCategoryAtListButton.setImageResource(R.drawable.ic_add)
                            exitSubCategoryAtListButton.isEnabled = true
                        }
                        "$editable" in getStringsSubCategory() || "$editable".isBlank() -> exitSubCategoryAtListButton.setImageResource(
                            R.drawable.ic_close
                        )
                        else -> exitSubCategoryAtListButton.setImageResource(R.drawable.ic_add)
                    }
                }
            })

        }
    }

    private fun updateAdapterCategory() {
        val adapter =
            ArrayAdapter(requireContext(), R.layout.new_dropmenu_item, getStringsFromList())
        binding.category.setAdapter(adapter)
    }

    /**
     * Re-reads sub-categories from the repository for the current category text before rebuilding
     * the adapter.
     */
    fun updateAdapterSubCategory() {
        getSubCategory(getIdCurrentCategory())
        val adapter =
            ArrayAdapter(requireContext(), R.layout.new_dropmenu_item, getStringsSubCategory())
        binding.subCategory.setAdapter(adapter)
    }

    /**
     * Only the two input fields and their drop-downs are recoloured.
     */
    private fun setBlackTheme() {
        binding.apply {
            category.apply {
                setDropDownBackgroundResource(R.color.black_theme_background)
                setTextColor(resources.getColor(R.color.black_theme_text, null))
                setHintTextColor(resources.getColor(R.color.black_theme_text, null))
            }
            subCategory.apply {
                setDropDownBackgroundResource(R.color.black_theme_background)
                setTextColor(resources.getColor(R.color.black_theme_text, null))
                setHintTextColor(resources.getColor(R.color.black_theme_text, null))
            }
        }
    }

    private fun positiveClick() {
        // Unknown names are saved first so the lookups below can find their models. Blank
        // sub-category text is skipped inside saveNewSubCategory.
        if (binding.category.text.toString() !in getStringsFromList())
            saveNewCategory(binding.category.text.toString())
        if (binding.subCategory.text.toString() !in getStringsSubCategory())
            saveNewSubCategory(binding.subCategory.text.toString())

        val categoryModel = getModelCurrentCategory()
        val subCategoryModel = getModelCurrentSubCategory()

        // A sub-category takes precedence over its category. Example: with category "Food" known
        // and a blank sub-category, the sub-category lookup gives null, so the Food model is
        // passed. If neither name resolves, the delegate is told to cancel.
        if (categoryModel == null && subCategoryModel == null) delegate?.cancel()
        else if (subCategoryModel == null) delegate?.okClickListener(
            categoryModel!!,
            journalItem!!
        )
        else delegate?.okClickListener(subCategoryModel, journalItem!!)
    }

    private fun saveNewCategory(newCategory: String) {
        // Nothing is saved for blank text or when no journal item is attached. The category is
        // stored under the item's typeVariant.
        if (newCategory.isBlank() || journalItem == null) return
        databaseRepository.saveCategory(
            journalItem!!.typeVariant,
            newCategory
        )
        // The list must be reloaded before the adapter is rebuilt. Otherwise the new name would be
        // missing from it, and the lookups would return -1.
        updateCategoryList()
        updateAdapterCategory()
    }

    private fun saveNewSubCategory(newSubCategory: String) {
        if (newSubCategory.isBlank() || journalItem == null) return
        val parentId = getParentCategoryId()
        // The parent comes from the current category text. An unknown category gives -1, and the
        // sub-category is not saved.
        if (parentId == -1) return
        databaseRepository.saveSubCategory(
            journalItem!!.typeVariant,
            newSubCategory,
            parentId
        )
        // Rebuilds the sub-category adapter so the newly saved name appears in the drop-down and
        // in the lookups.
        updateAdapterSubCategory()
    }

    private fun updateCategoryList() {
        journalItem?.run {
            // With no journal item attached, categoryList keeps its previous value, which is null
            // at first.
            categoryList = databaseRepository.getCategories(typeVariant)
        }
    }

    fun attachDelegate(delegate: Delegate) {
        this.delegate = delegate
    }

    /**
     * Must be called before the view is created. Otherwise no categories load, and positiveClick
     * will fail when it forces journalItem to be non-null.
     */
    fun attachJournalItem(journalItem: JournalSMS) {
        this.journalItem = journalItem
    }

    /**
     * okClickListener receives either the chosen sub-category model or, when none was chosen, the
     * category model, together with the attached journal item.
     */
    interface Delegate {
        fun okClickListener(categoryModel: CategoryModel, journal: JournalSMS)
        fun cancel()
    }
}
