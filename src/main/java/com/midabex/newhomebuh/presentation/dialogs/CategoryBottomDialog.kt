/*
 * Shows a category picker in a dialog and connects its CategoryLayout to a host Delegate. The
 * layout calls back into this fragment through CategoryLayout.Delegate, and the fragment passes
 * each call on to the host. The host pushes lists and text back into the layout through the
 * setters. The lifecycle order matters: onCreate picks the style, onCreateView builds the binding,
 * onViewCreated assigns categoryLayout and wires the buttons, and onStart tells the host it may
 * start filling the dialog. Submit, the cancel button and a system cancel all reset the layout and
 * close its dropdowns.
 */
package com.midabex.newhomebuh.presentation.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import base.BaseDialogFragment
import com.midabex.melvevel.HBApp
import com.midabex.newhomebuh.domain.models.CategoryModel
import com.midabex.newhomebuh.presentation.customview.autotext.CategoryLayout
import appset.DialogCategoryBinding
import app.support.ThemeUtils
import types.CategoryType

class CategoryBottomDialog : BaseDialogFragment(), CategoryLayout.Delegate {

    /**
     * Host side of the dialog. The save, query and categorySelected methods are reached from the
     * layout through this fragment, while onCancel, onDialogReady and onSubmit come from the
     * dialog's own lifecycle and buttons.
     */
    interface Delegate {
        fun onCancel()
        fun onDialogReady()
        fun saveCategory(parentId: Int, name: String)
        fun saveSubcategory(parentId: Int, name: String, id: Int)
        fun getCategories(type: Int): ArrayList<CategoryModel>
        fun getCategoryById(id: Long): CategoryModel?
        fun getSubcategories(parentId: Int): ArrayList<CategoryModel>
        fun categorySelected(category: CategoryModel?, fromSearch: Boolean)
        fun onSubmit(category: CategoryModel?)
    }

    /**
     * Stays null until setDelegate is called. Until then the forwarding methods do nothing or
     * return null, except getCategories and getSubcategories, which throw.
     */
    private var delegate: Delegate? = null
    /**
     * Assigned in onViewCreated. Every member below that touches it throws
     * UninitializedPropertyAccessException if used before then.
     */
    private lateinit var categoryLayout: CategoryLayout
    /**
     * Built in onCreateView and read with !! in onViewCreated, so that order must hold.
     */
    private var binding: DialogCategoryBinding?=null

    fun setDelegate(delegate: Delegate) {
        this.delegate = delegate
    }

    val categoryText: String
        get() = categoryLayout.getCategoryText()

    val subcategoryText: String
        get() = categoryLayout.getSubCategoryText()

    /**
     * Runs when the dialog itself is cancelled. It clears the layout the same way as the cancel
     * button, then tells the host and the base class.
     */
    override fun onCancel(dialog: DialogInterface) {
        categoryLayout.reset()
        categoryLayout.dismissDropdowns()
        delegate?.onCancel()
        super.onCancel(dialog)
    }

    /**
     * setStyle only takes effect before the dialog is created, which is why it runs here. The
     * fragment must be attached, because a null context fails the cast to HBApp.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dark or light dialog style, depending on the app theme
        if (ThemeUtils.isBlackTheme(context?.applicationContext as HBApp, "isBlackTheme(...)"))
            setStyle(STYLE_NORMAL, 2131951922)
        else
            setStyle(STYLE_NORMAL, 2131951923)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        bundle: Bundle?
    ): View? {
        // Each required child is looked up by ID, and a missing one throws NullPointerException
        // naming its resource. The root must be a ConstraintLayout, or the binding cast throws.
        val inflate: View = inflater.inflate(2131492967, container, false)
        val categoryLayout = ViewBindings.findChildViewById(inflate, 2131296501) as FrameLayout?
            ?: throw NullPointerException(
                "Missing required view with ID: ${
                    inflate.resources.getResourceName(
                        2131296501
                    )
                }"
            )
        val hbCategoryLayout: CategoryLayout =
            ViewBindings.findChildViewById(inflate, 2131296591) as CategoryLayout?
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        inflate.resources.getResourceName(
                            2131296591
                        )
                    }"
                )
        val submitButton: TextView =
            ViewBindings.findChildViewById(inflate, 2131296837) as TextView?
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        inflate.resources.getResourceName(
                            2131296837
                        )
                    }"
                )
        val cancelButton: TextView =
            ViewBindings.findChildViewById(inflate, 2131296840) as TextView?
                ?: throw NullPointerException(
                    "Missing required view with ID: ${
                        inflate.resources.getResourceName(
                            2131296840
                        )
                    }"
                )
        binding= DialogCategoryBinding(inflate as ConstraintLayout, hbCategoryLayout, submitButton, cancelButton)
        return inflate
    }

    /**
     * onStart comes after onViewCreated, so the host's onDialogReady can already call
     * setCategories and the other setters on an initialized layout.
     */
    override fun onStart() {
        super.onStart()
        delegate?.onDialogReady()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        categoryLayout = binding!!.categoryLayout
        // In the black theme, only the layout text and the submit button get the other colour; the
        // cancel button keeps its own.
        if (ThemeUtils.isBlackTheme(context?.applicationContext as HBApp, "isBlackTheme(...)")) {
            categoryLayout.setTextColor(resources.getColor(2131100673))
            binding!!.submitButton.setTextColor(resources.getColor(2131100673))
        }
        categoryLayout.initialize()
            binding!!.submitButton.setOnClickListener { onSubmitClick() }
          binding!!.cancelButton.setOnClickListener { onCancelClick() }
        categoryLayout.setDelegate(this)
    }

    fun setCategories(categories: ArrayList<CategoryModel>) {
        categoryLayout.setCategories(categories)
    }

    fun setCategory(category: CategoryModel?) {
        categoryLayout.setCategory(category)
    }

    fun setCategoryText(text: String) {
        categoryLayout.setCategoryText(text)
    }

    override fun saveCategory(parentId: Int, name: String) {
        delegate?.saveCategory(parentId, name)
    }

    override fun saveSubcategory(parentId: Int, name: String, id: Int) {
        delegate?.saveSubcategory(parentId, name, id)
    }

    /**
     * Throws NullPointerException when no delegate is set, unlike the forwards around it;
     * getSubcategories behaves the same way.
     */
    override fun getCategories(type: Int): ArrayList<CategoryModel> {
        return delegate!!.getCategories(type)
    }

    override fun getCategoryById(id: Long): CategoryModel? {
        return delegate?.getCategoryById(id)
    }

    override fun getSubcategories(parentId: Int): ArrayList<CategoryModel> {
        return delegate!!.getSubcategories(parentId)
    }

    fun setSubcategories(subcategories: ArrayList<CategoryModel>) {
        categoryLayout.setSubCategories(subcategories)
    }

    fun setSubcategoryText(text: String) {
        categoryLayout.setSubcategoryText(text)
    }

    override fun categorySelected(category: CategoryModel?, fromSearch: Boolean) {
        delegate?.categorySelected(category, fromSearch)
    }

    /**
     * The selection is resolved and handed to the host before reset() and dismissDropdowns() run
     * on the layout.
     */
    fun onSubmitClick() {
        delegate?.onSubmit(categoryLayout.resolveSelection(0, CategoryType.SUBCATEGORY_WITH_PARENT))
        categoryLayout.reset()
        categoryLayout.dismissDropdowns()
    }

    /**
     * Does the same cleanup as onCancel(dialog), but without super.onCancel. The host hears
     * onCancel only after the layout is reset.
     */
    fun onCancelClick() {
        categoryLayout.reset()
        categoryLayout.dismissDropdowns()
        delegate?.onCancel()
    }
}
