/*
 * Builds, for each category id it was given, the list of categories whose parent is that id,
 * converts them to CategoryFilterModel entries, and hands the resulting list of lists to the view
 * model's subcategories holder. The body runs in invokeSuspend with no suspension point. invoke
 * makes a fresh copy through create and runs that copy's body once.
 */
package app.filter;

import com.google.android.gms.internal.mlkit_vision_barcode.I5_2;
import com.midabex.newhomebuh.domain.models.CategoryModel;
import com.midabex.newhomebuh.domain.models.operation_list.filter.expenses.CategoryFilterModel;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import coroutines.a_2;

final class CategoryGroupCoroutine extends y6.g implements Function2<CoroutineScope, Continuation<? super t6.i_2>, Object> {
    /**
     * Parent category ids, read as Numbers and converted with longValue. The order of the groups
     * follows the order of these ids.
     */
    final ArrayList list;
    final OperationFilterViewModel viewModel;

    public CategoryGroupCoroutine(ArrayList categoryIds, OperationFilterViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.list = categoryIds;
        this.viewModel = viewModel;
    }

    @NotNull
    @Override
    public final Continuation<t6.i_2> create(@Nullable Object obj, @NotNull Continuation<?> continuation) {
        return new CategoryGroupCoroutine(this.list, this.viewModel, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CategoryGroupCoroutine coroutine = (CategoryGroupCoroutine) create((CoroutineScope)scope, (Continuation<? super CategoryGroupCoroutine>)continuation);
        t6.i_2 unit = t6.i_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Nullable
    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        a_2 coroutineSuspended = a_2.COROUTINE_SUSPENDED;
        I5_2.b(obj);
        // Holds one inner list per id, empty when an id has no children. For ids [3, 7] where only
        // 3 has two children, groups becomes [[a, b], []], so index i matches the i-th id.
        ArrayList groups = new ArrayList();
        Iterator it = this.list.iterator();
        while (it.hasNext()) {
            Iterable categoriesForParent = OperationFilterViewModel.getCategoriesForParent(this.viewModel, ((Number) it.next()).longValue());
            ArrayList subcategories = new ArrayList(kotlin.collections.n_2.i(categoriesForParent, 10));
            for (Object item : categoriesForParent) {
                subcategories.add(new CategoryFilterModel(((CategoryModel) item).getId(), ((CategoryModel) item).getCategory(), false, ((CategoryModel) item).getParent(), ((CategoryModel) item).getCategoryType()));
            }
            groups.add(subcategories);
        }
        // The whole result is delivered in one call after every id has been processed, not group
        // by group.
        OperationFilterViewModel.getSubcategoriesLiveData(this.viewModel).i(groups);
        return t6.i_2.a;
    }
}
