/*
 * Wraps an auto-complete text field, an arrow icon and a save icon in a ConstraintLayout. It
 * filters a list of CategoryModel names through a contains-filter adapter and reports submits,
 * picks and clears to a Delegate. setupListeners must be called after construction; until then
 * typing, touches, dismissals and icon clicks reach neither this view nor the delegate.
 * dropDownShowing records whether this view believes the list is open: showDropDown, hideDropDown,
 * handleTouch, handleDismiss and the saved state all read or write it, and the arrow rotation
 * follows it. iconsFlipped records which icon is up: typing with focus brings up the save icon,
 * while committing or picking brings the arrow back.
 */
package com.midabex.newhomebuh.presentation.customview.autotext

import app.ui.widget.ContainsFilterAdapter
import bindings.SubKeepSoftAutoTextBinding
import java.util.Date
import androidx.core.widget.doAfterTextChanged
import app.textformat.hideWithAnimation
import app.textformat.rotateArrow
import app.textformat.showWithAnimation
import viewutils.KeyboardUtils
import app.textformat.ViewFinder
import androidx.annotation.MainThread
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.material.textfield.TextInputLayout
import com.midabex.newhomebuh.R
import com.midabex.newhomebuh.domain.models.CategoryModel
import com.midabex.newhomebuh.presentation.customview.StringContainsFilterArrayAdapter
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageView

class SubKeepSoftAutoText
(context: Context, attrs: AttributeSet?):
    ConstraintLayout(context, attrs),  StringContainsFilterArrayAdapter.Delegate, LifecycleObserver {

    // Assigned once in init, or construction throws, so it is never null afterwards.
    private val binding: SubKeepSoftAutoTextBinding
    private var delegate: Delegate? = null
    // Keep-all-items starts on; setIsSelected switches it later.
    private val adapter = ContainsFilterAdapter(context).apply {
        setKeepAllItems(true)
    }
    private var dropDownShowing = false
    // Written only by handleDismiss and read by handleTouch to drop a retap that comes within 200
    // ms of a dismissal.
    private var lastTouchedView: ImageView? = null
    private var lastTouch: Date? = null
    // Holds the same names, in the same order, as the adapter's strings, so that a picked string
    // can be mapped back to its model.
    private val categories = ArrayList<CategoryModel>()
    private var lifecycleOwner: LifecycleOwner? = null
    // Starts true, so the first updateIcons call runs its animation even if the arrow is already
    // visible.
    private var iconsFlipped = true

    init {
        val inflater = LayoutInflater.from(context)
        // Inflated without a parent; its layout params are supplied when it is added at the end of
        // init.
        val view = inflater.inflate(R.layout.sub_keep_soft_auto_text, null, false)
        // Look up the required child views; the first missing one is reported
        var missingId = R.id.saveIcon
        var boundViews: SubKeepSoftAutoTextBinding? = null
        val saveIcon = ViewFinder.find(R.id.saveIcon, view) as ImageView?
        if (saveIcon != null) {
            missingId = R.id.autoTextContainer
            if (ViewFinder.find(R.id.autoTextContainer, view) as FrameLayout? != null) {
                val root = view as ConstraintLayout
                missingId = R.id.arrowIcon
                val arrowIcon = ViewFinder.find(R.id.arrowIcon, view) as ImageView?
                if (arrowIcon != null) {
                    missingId = R.id.autoText
                    val autoText = ViewFinder.find(R.id.autoText, view) as AppCompatAutoCompleteTextView?
                    if (autoText != null) {
                        missingId = R.id.inputLayout
                        val inputLayout = ViewFinder.find(R.id.inputLayout, view) as TextInputLayout?
                        if (inputLayout != null) {
                            boundViews = SubKeepSoftAutoTextBinding(root, saveIcon, root, arrowIcon, autoText, inputLayout)
                        }
                    }
                }
            }
        }
        // Any absent child view fails construction with the resource name of that view.
        binding = boundViews
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        addView(binding.root, FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun handleTouch(event: MotionEvent?) {
        val autoTextDropDown = binding.arrowIcon
        val editText = binding.autoText
        // A null event throws here; only ACTION_DOWN is handled.
        if (event!!.action == MotionEvent.ACTION_DOWN) {
            lastTouch?.let {
                val now = System.currentTimeMillis()
                // Ignore a quick retap on the arrow right after the drop down was dismissed.
                if (now - it.time < 200 && lastTouchedView == autoTextDropDown) {
                    lastTouch = null
                    return
                }
            }
            if (!dropDownShowing) {
                dropDownShowing = true
                if (autoTextDropDown.visibility == VISIBLE)
                    autoTextDropDown.rotateArrow(true)
                // Show dropdown on touch.
                editText.showDropDown()
            } else {
                // Only the flag is reset here; the list itself is not dismissed by this method.
                dropDownShowing = false
            }
        }
    }

    fun commitText() {
        // The delegate receives the raw, untrimmed text; trimming the field afterwards also trims
        // any text the delegate set during the callback.
        delegate?.onTextSubmitted(binding.autoText.text.toString())
        binding.autoText.setText(binding.autoText.text.trim())
        updateIcons()
    }

    fun handleClick() {
        if (binding.autoText.isEnabled) {
            // Focus is cleared first, so focus-loss spelling correction runs before the list is
            // toggled.
            binding.autoText.clearFocus()
            if (!dropDownShowing) {
                showDropDown()
            } else {
                hideDropDown()
            }
        }
    }

    fun onFocusChange(hasFocus: Boolean) {
        if (!hasFocus) { // Replace the typed text with the stored spelling of a matching category.
            val text = binding.autoText.text.toString()
            if (text.isBlank()) return
            val category = findCategory(text)
            // Only replaces the text when the trimmed text differs from the stored name, so "Food
            // " matching "Food" keeps its trailing space, while "food" becomes "Food".
            if (category != null && category.category != text.trim()) {
                binding.autoText.setText(category.category)
            }
        }
    }

    fun handleDropDownClick() {
        // Opens the list without setting dropDownShowing or rotating the arrow.
        binding.autoText.showDropDown()
    }

    fun handleDismiss() {
        // Remember when the drop down closed so that a quick retap on the arrow is ignored
        if (binding.arrowIcon.visibility == VISIBLE) {
            // The arrow rotates back only if this view thought the list was open. dropDownShowing
            // is then cleared, since the list is closed.
            if (dropDownShowing)
                binding.arrowIcon.rotateArrow(false)
        }
        dropDownShowing = false
        // Only the arrow is ever recorded here.
        lastTouchedView = binding.arrowIcon
        lastTouch = Date()
    }

    fun getBindingOf(): SubKeepSoftAutoTextBinding {
        return binding
    }

    fun getDelegateOf(): Delegate? {
        return delegate
    }

    fun toggleIconsOf() {
        // The animation is skipped only when the save icon is already visible and flagged, so
        // repeated keystrokes don't restart it.
        if (binding.saveIcon.visibility != VISIBLE || binding.saveIcon.visibility == VISIBLE && !iconsFlipped) {
            binding.arrowIcon.hideWithAnimation()
            binding.saveIcon.showWithAnimation()
            iconsFlipped = true
            binding.saveIcon.bringToFront()
        }
    }

    private fun updateIcons() {
        // The mirror image of toggleIconsOf, skipped only when the arrow is already visible and
        // iconsFlipped is false.
        if (binding.arrowIcon.visibility != VISIBLE || binding.arrowIcon.visibility == VISIBLE && iconsFlipped) {
            binding.saveIcon.hideWithAnimation()
            binding.arrowIcon.showWithAnimation()
            iconsFlipped = false
            binding.arrowIcon.bringToFront()
        }
    }

    // onTextSubmitted receives raw text from commitText, onCategorySelected receives the model
    // whose name was picked, and onCleared fires whenever the field's text becomes empty.
    interface Delegate {
        fun onTextSubmitted(text: String)
        fun onCategorySelected(category: CategoryModel)
        fun onCleared()
    }

    fun setDelegate(delegate: Delegate) {
        this.delegate = delegate
    }

    fun clearText() {
        // Emptying the text triggers the delegate's onCleared through the text watcher.
        binding.autoText.setText("")
    }

    @MainThread
    fun hideDropDown() {
        // Does nothing unless the flag is set, including when the list was opened by
        // handleDropDownClick.
        if (dropDownShowing) {
            if (binding.arrowIcon.visibility == VISIBLE) {
                binding.arrowIcon.rotateArrow(false)
            }
            binding.autoText.dismissDropDown()
            dropDownShowing = false
        }
    }

    // Call once: doAfterTextChanged adds a new watcher on each call, while the set-listener calls
    // replace the earlier ones.
    fun setupListeners() {
        ///TextChange for the input field
        // Typing shows the save icon; emptying the field tells the delegate.
        binding.autoText.doAfterTextChanged { text ->
            if (text.isNullOrEmpty()) delegate?.onCleared() else if (binding.autoText.hasFocus()) toggleIconsOf()
        }
        binding.autoText.setOnFocusChangeListener { _, hasFocus -> onFocusChange(hasFocus) }
        // Returning false lets the text field process the touch as usual.
        binding.autoText.setOnTouchListener { _, event -> handleTouch(event); false }
        binding.autoText.setOnDismissListener { handleDismiss() }
        binding.autoText.setAdapter(adapter)
        // The adapter calls itemSelected on this view when a suggestion is picked.
        adapter.setSelectionListener(this)

        // Wire up icons
        binding.saveIcon.setOnClickListener { commitText() }
        binding.arrowIcon.setOnClickListener { handleClick() }
    }

    fun findCategory(text: String): CategoryModel? {
        // The match is trimmed and case-insensitive; when two names differ only in case, the first
        // in the list wins.
        return categories.firstOrNull { it.category.equals(text.trim(), ignoreCase = true) }
    }

    fun selectCategoryById(id: Int): Boolean {
        // An id of -1 never matches anything.
        val foundCategory = categories.find { id != -1 && it.id == id }
        return foundCategory?.let {
            binding.autoText.setText(it.category)
            binding.autoText.clearFocus()
            hideDropDown()
            true
        } ?: kotlin.run {
            // A miss empties the field, which also triggers onCleared, and returns false.
            binding.autoText.setText("")
            false
        }
    }

    @MainThread
    fun showDropDown() {
        if (!dropDownShowing) {
            dropDownShowing = true
            if (binding.arrowIcon.visibility == VISIBLE)
                binding.arrowIcon.rotateArrow(true)
            // Opening the list is posted so it happens after the current message, not inside it.
            binding.autoText.post {
                binding.autoText.showDropDown()
            }
        }
    }

    fun replaceCategories(arrayList: ArrayList<CategoryModel>) {
        // The list is copied, so later changes to the caller's list do not reach this view; the
        // field's text is left unchanged.
        categories.clear()
        categories.addAll(arrayList)
        adapter.replaceItems(
            arrayList.map { it.category }.toCollection(ArrayList<String>())
        )
    }

    // Order matters: the text and focus are settled and the icons and list are reset before the
    // delegate sees the pick.
    override fun itemSelected(selectedItem: String) {
        binding.autoText.apply {
            setText(selectedItem)
            clearFocus()
            KeyboardUtils.hideKeyboard(this)
        }

        updateIcons()

        hideDropDown()

        // The lookup is exact and case-sensitive, and first throws if no name equals the picked
        // string; among duplicate names the earliest model wins.
        delegate?.let { delegate ->
            val category = categories.first { it.category == selectedItem }

            delegate.onCategorySelected(category)
        }
    }

    override fun clearFocus() {
        super.clearFocus()
        binding.autoText.clearFocus()
        // Moving focus to the container makes the field lose focus, so onFocusChange applies the
        // stored spelling.
        binding.container.requestFocus()
    }

    fun getEnabled(): Boolean {
        return binding.autoText.isEnabled
    }

    fun getLifecycleOwner(): LifecycleOwner? {
        return lifecycleOwner
    }

    fun getText(): String {
        return binding.autoText.text.toString()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        hideDropDown()
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        var newState: Parcelable? = null
        // Only Bundle states are unpacked; any other state passes null to super.
        if (state is Bundle) {
            val bundle = state
            // The keys match those written in onSaveInstanceState. A fresh view starts with the
            // flag false, so a saved open list is reopened here.
            val showDropDown = bundle.getBoolean("state")
            if (showDropDown) {
                showDropDown()
            } else {
                hideDropDown()
            }
            newState = bundle.getParcelable("instanceState")
        }
        super.onRestoreInstanceState(newState)
    }

    override fun onSaveInstanceState(): Parcelable {
        val bundle = Bundle()
        bundle.putBoolean("state", dropDownShowing)
        bundle.putParcelable("instanceState", super.onSaveInstanceState())
        return bundle
    }

    fun setAnchor(anchor: SubKeepSoftAutoText?) {
        anchor?.let {
            // Anchors the list to the other view's id.
            binding.autoText.setDropDownAnchor(it.id)
        }
    }

    fun setCategoryText(categoryText: String) {
        binding.autoText.apply {
            setText(categoryText)
            clearFocus()
        }
    }

    // Only the field's enabled state changes, and getEnabled reads the same field.
    override fun setEnabled(enabled: Boolean) {
        if (enabled) {
            binding.autoText.isEnabled = true
        } else {
            binding.autoText.clearFocus()
            // The text is cleared while the field is still enabled, which triggers onCleared.
            binding.autoText.setText("")
            binding.autoText.isEnabled = false
        }
    }

    fun setHint(text: String) {
        binding.inputLayout.hint = text
    }

    fun setIsSelected(isSelected: Boolean) {
        // Maps selection state directly onto the adapter's keep-all-items flag.
        adapter.setKeepAllItems(isSelected)
    }

    fun setItems(arrayList: ArrayList<CategoryModel>) {
        // Unlike replaceCategories, this also empties the field, so the delegate receives
        // onCleared.
        replaceCategories(arrayList)
        binding.autoText.setText("")
    }

    fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        this.lifecycleOwner = lifecycleOwner
        lifecycleOwner?.let {
            // Registering the observer lets ON_DESTROY close the list through onDestroy.
            lifecycleOwner.lifecycle?.addObserver(this)
        }
    }

    fun setTextColor(color: Int) {
        binding.autoText.setTextColor(color)
    }
}
