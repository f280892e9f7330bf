/*
 * Binds one category row: its name with the search match highlighted, its checkbox and an icon
 * that shows or hides the nested subcategory list. The shown or hidden state lives in the
 * adapter's checkedStates, at the item's index in adapter.items. bind sets it from the stored flag
 * and whether any child is checked, and toggleItemChecked flips it on icon clicks. Clicking the
 * name clicks the icon, and clicking the checkbox asks the adapter's childCheckedListener to
 * update the parent checkbox.
 */
package app.ui.categoryfilter

import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.midabex.newhomebuh.R
import com.midabex.newhomebuh.domain.models.operation_list.filter.expenses.CategoryFilterModel
import kotlin.jvm.internal.Ref

class CategoryViewHolder(
    private val adapter: CategoryListAdapter,
    view: View
) : RecyclerView.ViewHolder(view) {

    val recyclerView: RecyclerView =
        itemView.findViewById<RecyclerView>(R.id.categoryFilterChildren)

    companion object {
        fun toggleItemChecked(
            adapter: CategoryListAdapter,
            item: CategoryFilterModel,
            categoryViewHolder: CategoryViewHolder,
            categoryIconReference: Ref.ObjectRef<ImageView>,
        ) {
            // A collapsed row is expanded with the collapse icon and its flag set true; an
            // expanded row is collapsed with the expand icon and its flag set false.
            val checkImage = categoryIconReference.element!!

            if (!adapter.checkedStates[adapter.items.indexOf(item)]) {
                categoryViewHolder.apply {
                    applyCheckState(checkImage, View.VISIBLE, R.drawable.ic_action_collapse, true, item)
                }
            } else {
                categoryViewHolder.apply {
                    applyCheckState(checkImage, View.GONE, R.drawable.ic_action_expand, false, item)
                }
            }
        }
    }

    fun bind(item: CategoryFilterModel, childChecked: Boolean) {
        // Every view of the row layout must be present, and its root must be a ConstraintLayout
        val checkBox = findRequiredView<CheckBox>(R.id.categoryCheckBox)
        val categoryIcon = findRequiredView<ImageView>(R.id.categoryIconIv)
        findRequiredView<FrameLayout>(2131296583)
        findRequiredView<ConstraintLayout>(2131296586)
        val categoryName = findRequiredView<TextView>(R.id.categoryTv)
        findRequiredView<RecyclerView>(R.id.categoryFilterChildren)
        itemView as ConstraintLayout
        // The icon is wrapped so that the name click listener and toggleItemChecked reach the same
        // view.
        val categoryIconReference = Ref.ObjectRef<ImageView>().apply {
            element = categoryIcon
        }

        categoryName.text = when {
            adapter.filterText.isEmpty() -> item.name
            else -> SpannableString(item.name).apply {
                // The index is only used after contains is true, so the 0 fallback never applies.
                // For example, the name "Groceries" with filterText "ceR" colours indexes 3 to 6,
                // which is "cer".
                val index = item.name.indexOf(adapter.filterText, ignoreCase = true)
                if (item.name.contains(adapter.filterText, ignoreCase = true)) {
                    setSpan(
                        ForegroundColorSpan(
                            categoryName.context.getColor(R.color.primary)
                        ),
                        if (index != -1) index else 0,
                        index + adapter.filterText.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }

        categoryName.setOnClickListener {
            // Clicking the name runs the icon's click listener, so it toggles the subcategory list
            // the same way.
            categoryIconReference.element.performClick()
        }

        checkBox.let { box ->
            box.setOnClickListener { adapter.childCheckedListener?.updateParentCheckBox(adapter) }
            // Listeners are set before isChecked, so the new item's listener handles the
            // assignment and a recycled row's old listener never writes to another item. The
            // listener throws if adapter.items holds no item with this id.
            box.setOnCheckedChangeListener { _, check ->
                adapter.items.firstOrNull { it.id == item.id }!!.isChecked = check
            }
            box.isChecked = item.isChecked
            when {
                // The row is collapsed only when no child is checked and the stored flag is false;
                // otherwise it opens and the flag is stored as true.
                !childChecked && !adapter.checkedStates[adapter.items.indexOf(item)] -> {
                    applyCheckState(categoryIcon, View.GONE, R.drawable.ic_action_expand, false, item)
                }
                else -> {
                    applyCheckState(categoryIcon, View.VISIBLE, R.drawable.ic_action_collapse, true, item)
                }
            }
        }

        categoryIcon.setOnClickListener {
            toggleItemChecked(
                adapter = adapter,
                item = item,
                categoryViewHolder = this,
                categoryIconReference = categoryIconReference
            )
        }
    }

    /**
     * A missing view fails with its resource name in the message, not with a null later.
     */
    private fun <T : View> findRequiredView(id: Int): T =
        itemView.findViewById<T>(id)
            ?: throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(id))

    private fun applyCheckState(
        checkImage: ImageView, visibility: Int, resource: Int,
        b: Boolean, item: CategoryFilterModel
    ) {
        recyclerView.visibility = visibility
        checkImage.setImageResource(resource)
        // The item must be in adapter.items; otherwise indexOf gives -1 and the write throws.
        adapter.checkedStates[adapter.items.indexOf(item)] = b
    }

}
