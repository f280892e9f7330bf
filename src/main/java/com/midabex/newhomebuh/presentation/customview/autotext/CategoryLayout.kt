/*
 * A compound view that inflates two SubKeepSoftAutoText fields, a category and a subcategory, into
 * a vertical layout and tracks which model each one currently stands for. Callers set the
 * delegate, call initialize to wire each field to its helper delegate, and feed lists through
 * setCategories, setSubCategories or setCategory. The host's Delegate supplies lists and lookups
 * by id and saves new names. The fields category and subCategory hold the current picks; they are
 * shared with MainCategoryDelegate and SubcategoryDelegate through the accessors near the end.
 * resolveSelection turns typed text into models, saving unknown names before looking them up
 * again.
 */
package com.midabex.newhomebuh.presentation.customview.autotext

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.midabex.newhomebuh.R
import com.midabex.newhomebuh.domain.models.CategoryModel
import types.CategoryType
import app.ui.binding.AutoTextBinding
import app.textformat.ViewFinder

/**
 * Registered as a lifecycle observer of whatever owner is passed to setLifecycleOwner; that owner
 * is also handed on to both fields.
 */
class CategoryLayout(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs), LifecycleObserver {

    /**
     * Assigned once in init, which throws before assignment if a view is missing, so the non-null
     * getter below never sees null after construction.
     */
    private val _binding: AutoTextBinding?

    private val binding: AutoTextBinding
        get() = _binding!!

    private var category: CategoryModel? = null

    private var subCategory: CategoryModel? = null

    /**
     * Passed as the argument of Delegate.getCategories when the category list is reloaded; stays 0
     * until setCategoryType is called.
     */
    private var categoryType = 0

    private var delegate: Delegate? = null

    private var lifecycleOwner: LifecycleOwner? = null

    init {
        // Inflate the layout by hand and fail with the id of the first missing child view
        val view = LayoutInflater.from(context).inflate(R.layout.auto_text, null, false)
        // Starts at the first field's id so a missing first field is reported by name; it only
        // switches to the second id once the first field has been found.
        var missingId = R.id.first_auto_text
        var inflated: AutoTextBinding? = null
        val firstAutoText = ViewFinder.findChildViewById(R.id.first_auto_text, view) as SubKeepSoftAutoText?
        if (firstAutoText != null) {
            // The root of auto_text must be a LinearLayout, or this cast throws.
            val rootLayout = view as LinearLayout
            val secondAutoText = ViewFinder.findChildViewById(R.id.second_auto_text, view) as SubKeepSoftAutoText?
            if (secondAutoText != null) {
                inflated = AutoTextBinding(rootLayout, firstAutoText, secondAutoText)
            } else {
                missingId = R.id.second_auto_text
            }
        }
        if (inflated == null) {
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        _binding = inflated
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The inflated root becomes this view's only child.
        addView(binding.rootLayout, layoutParams)
    }

    /**
     * Focus is cleared on both inner fields as well as on this view.
     */
    override fun clearFocus() {
        super.clearFocus()
        binding.firstAutoText.clearFocus()
        binding.secondAutoText.clearFocus()
    }

    fun getCategory(): CategoryModel? {
        return category
    }

    fun getCategoryText(): String {
        return binding.firstAutoText.getText()
    }

    fun getLifecycleOwner(): LifecycleOwner? {
        return lifecycleOwner
    }

    fun getSubCategory(): CategoryModel? {
        return subCategory
    }

    fun getSubCategoryText(): String {
        return binding.secondAutoText.getText()
    }

    fun setDelegate(delegate: Delegate) {
        this.delegate = delegate
    }

    /**
     * Leaves the fields' dropdown lists as they are; only the picks and the texts are cleared, and
     * the subcategory field is disabled again.
     */
    fun reset() {
        category = null
        subCategory = null
        setSubcategoryEnabled(false)
        binding.firstAutoText.clearText()
        binding.secondAutoText.clearText()
    }

    /**
     * For SUBCATEGORY_WITH_PARENT the category is resolved first so the subcategory step sees the
     * current parent; only the subcategory result is returned. For example, "Food" / "Snacks" with
     * both unknown saves Food, reloads the categories, then saves Snacks under Food's id.
     */
    fun resolveSelection(tempId: Int, type: CategoryType): CategoryModel? {
        return when (type) {
            CategoryType.CATEGORY -> resolveCategoryText(tempId)
            CategoryType.SUBCATEGORY -> resolveSubCategoryText(tempId)
            CategoryType.SUBCATEGORY_WITH_PARENT -> {
                resolveCategoryText(tempId)
                resolveSubCategoryText(tempId)
            }
        }
    }

    fun dismissDropdowns() {
        binding.firstAutoText.hideDropDown()
        binding.secondAutoText.hideDropDown()
    }

    fun initialize() {
        binding.firstAutoText.setDelegate(MainCategoryDelegate(this))
        binding.secondAutoText.setDelegate(SubcategoryDelegate(this))
        binding.firstAutoText.setupListeners()
        binding.secondAutoText.setupListeners()
        binding.firstAutoText.setHint(context.getString(R.string.category))
        binding.secondAutoText.setHint(context.getString(R.string.subcategory))
        setSubcategoryEnabled(false)
    }

    fun requestCategoryFocus() {
        binding.firstAutoText.requestFocus()
    }

    // Matches the typed text to a known category, saving it as a new one when unknown
    private fun resolveCategoryText(typeId: Int): CategoryModel? {
        val categoryText = binding.firstAutoText.getText().trim()
        if (categoryText.isNotBlank()) {
            val found = binding.firstAutoText.findCategory(categoryText)
            if (found != null) {
                category = found
                binding.firstAutoText.setCategoryText(found.category)
            } else if (category?.category != categoryText) {
                delegate?.saveCategory(typeId, categoryText)
                val cats = getCategories()
                if (cats != null) {
                    binding.firstAutoText.replaceCategories(cats)
                }
                // After the save and reload, category becomes whatever the lookup finds, possibly
                // null.
                category = binding.firstAutoText.findCategory(categoryText)
            }
        }
        // A blank field returns null but leaves the category field as it was.
        if (categoryText.isBlank()) return null
        return category
    }

    // Matches the typed text to a subcategory of the current category, saving it when unknown
    private fun resolveSubCategoryText(typeId: Int): CategoryModel? {
        val sub = binding.secondAutoText.getText().trim()
        // A subcategory is only resolved while a category is set.
        if (category != null && sub.isNotBlank()) {
            val found = binding.secondAutoText.findCategory(sub)
            if (found != null) {
                subCategory = found
                binding.secondAutoText.setCategoryText(found.category)
            } else if (subCategory?.category != sub) {
                delegate?.saveSubcategory(typeId, sub, category!!.id)
                val subs = delegate?.getSubcategories(category!!.id)
                if (subs != null) {
                    binding.secondAutoText.replaceCategories(subs)
                }
                subCategory = binding.secondAutoText.findCategory(sub)
            }
        } else if (category != null && subCategory == null) {
            return category
        }
        if (sub.isBlank()) return null
        return subCategory
    }

    /**
     * Enables the subcategory field even when the given category is null; setItems is used here
     * rather than replaceCategories.
     */
    private fun setCategoryAndSubCategoryEnabled(category: CategoryModel?) {
        this.category = category
        if (category != null) {
            val subs = delegate?.getSubcategories(category.id)
            if (subs != null) {
                binding.secondAutoText.setItems(subs)
            }
        }
        setSubcategoryEnabled(true)
    }

    private fun setSubcategoryEnabled(enabled: Boolean) {
        binding.secondAutoText.isEnabled = enabled
    }

    fun setCategories(categories: ArrayList<CategoryModel>) {
        binding.firstAutoText.replaceCategories(categories)
    }

    fun setCategory(category: CategoryModel?) {
        if (category == null) return
        // Nothing changes when the model is already the current category and its name matches the
        // first field's text.
        if (
            category != this.category ||
            category.category != binding.firstAutoText.getText()
        ) {
            // Likewise skips a model that is already the current subcategory showing its own name.
            if (category != subCategory || category.category != binding.secondAutoText.getText()) {
                // A parent of 0 is treated as a top-level category: it is selected in the first
                // field and its subcategories are loaded into the second.
                if (category.parent == 0) {
                    this.category = category
                    binding.firstAutoText.selectCategoryById(category.id)
                    setSubcategoryEnabled(true)
                    val subs = delegate?.getSubcategories(this.category!!.id)
                    if (subs != null) {
                        binding.secondAutoText.replaceCategories(subs)
                    }
                } else if (binding.firstAutoText.selectCategoryById(category.parent)) {
                    setSubcategoryEnabled(true)
                    // Both picks are reloaded through the delegate by id; the !! below requires
                    // the parent lookup to return a model.
                    this.category = delegate?.getCategoryById(category.parent.toLong())
                    subCategory = delegate?.getCategoryById(category.id.toLong())
                    val subs = delegate?.getSubcategories(this.category!!.id)
                    if (subs != null) {
                        binding.secondAutoText.replaceCategories(subs)
                    }
                    binding.secondAutoText.selectCategoryById(category.id)
                }
            }
        }
    }

    fun setCategoryText(text: String) {
        binding.firstAutoText.setCategoryText(text)
    }

    fun setCategoryType(typeId: Int) {
        categoryType = typeId
    }

    /**
     * Passing null clears the stored owner and is also handed on to both fields.
     */
    fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        this.lifecycleOwner = lifecycleOwner
        lifecycleOwner?.lifecycle?.addObserver(this)
        binding.firstAutoText.setLifecycleOwner(this.lifecycleOwner)
        binding.secondAutoText.setLifecycleOwner(this.lifecycleOwner)
    }

    fun setSubCategories(subCategories: ArrayList<CategoryModel>) {
        binding.secondAutoText.replaceCategories(subCategories)
    }

    fun setSubcategoryText(text: String) {
        binding.secondAutoText.setCategoryText(text)
    }

    fun setTextColor(color: Int) {
        binding.firstAutoText.setTextColor(color)
        binding.secondAutoText.setTextColor(color)
    }

    /**
     * Returns null when no delegate is set, which resolveCategoryText treats as no reload.
     */
    private fun getCategories(): ArrayList<CategoryModel>? {
        return delegate?.getCategories(categoryType)
    }

    // Reached from MainCategoryDelegate and SubcategoryDelegate.
    fun getBindingOf() = binding
    fun getDelegateOf() = delegate
    fun getCategoryTypeOf() = categoryType
    fun getCategoriesOf() = getCategories()
    fun getCategoryOf() = category
    fun getSubCategoryOf() = subCategory
    /**
     * Only sets the field; the second field's text is not changed.
     */
    fun setSubCategory(subCategory: CategoryModel?) { this.subCategory = subCategory }
    /**
     * Leaves subCategory and both texts untouched.
     */
    fun clearCategory() { category = null }
    fun disableSubcategoryOf() = setSubcategoryEnabled(false)

    /** Tells the delegate the current pick: the subcategory when there is one, else the category. */
    fun notifyCategorySelected() {
        if (subCategory != null) delegate?.categorySelected(subCategory, false)
        else delegate?.categorySelected(category, true)
    }

    /**
     * Implemented by the host to supply lists, look up models by id, persist new names and receive
     * the final pick.
     */
    interface Delegate {
        /**
         * Receives categoryType from this view, not a category id.
         */
        fun getCategories(categoryId: Int): ArrayList<CategoryModel>

        fun categorySelected(category: CategoryModel?, isMain: Boolean)

        fun saveSubcategory(typeId: Int, text: String, parentId: Int)

        fun saveCategory(typeId: Int, text: String)

        fun getSubcategories(parentId: Int): ArrayList<CategoryModel>

        /**
         * Ids are Int in CategoryModel; callers here convert them to Long.
         */
        fun getCategoryById(id: Long): CategoryModel?
    }
}
