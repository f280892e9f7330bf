/*
 * Loads the categories whose type matches the view model's filter id, publishes them as
 * CategoryFilterModel entries, then starts CategoryGroupCoroutine for their subcategories. The ids
 * of the published list go to that coroutine in the same order, so subcategory group i belongs to
 * category i. The categories are published before the subcategory work is launched, so observers
 * can see the first list before the second.
 */
package app.filter;

import app.textformat.CoroutineLauncher;

import com.google.android.gms.internal.mlkit_vision_barcode.I5_2;
import com.google.android.gms.internal.mlkit_vision_barcode.z4_2;
import com.midabex.newhomebuh.domain.models.CategoryModel;
import com.midabex.newhomebuh.domain.models.operation_list.filter.expenses.CategoryFilterModel;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import M6.H_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import coroutines.a_2;

final class LoadCategoriesCoroutine extends y6.g implements Function2<CoroutineScope, Continuation<? super t6.i_2>, Object> {
    final OperationFilterViewModel viewModel;

    public LoadCategoriesCoroutine(OperationFilterViewModel viewModel, Continuation<? super LoadCategoriesCoroutine> continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @NotNull
    @Override
    public final Continuation<t6.i_2> create(@Nullable Object obj, @NotNull Continuation<?> continuation) {
        return new LoadCategoriesCoroutine(this.viewModel, (Continuation<? super LoadCategoriesCoroutine>) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        LoadCategoriesCoroutine coroutine = (LoadCategoriesCoroutine) create((CoroutineScope)scope, (Continuation<? super LoadCategoriesCoroutine>)continuation);
        t6.i_2 unit = t6.i_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Nullable
    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        a_2 coroutineSuspended = a_2.COROUTINE_SUSPENDED;
        I5_2.b(obj);
        // The filter id is passed as the category type, so only categories of that type are
        // loaded.
        Iterable categories = (Iterable) kotlin.collections.l_2.D(OperationFilterViewModel.getCategoryHelper(this.viewModel).getCategoriesByType(OperationFilterViewModel.getFilterId(this.viewModel)));
        ArrayList<CategoryFilterModel> categoryFilterModels = new ArrayList<>(kotlin.collections.n_2.i(categories, 10));
        for (CategoryModel categoryModel : (Iterable<CategoryModel>) categories) {
            // Each entry copies the model's id, name, parent and type, with the boolean argument
            // set to false.
            categoryFilterModels.add(new CategoryFilterModel(categoryModel.getId(), categoryModel.getCategory(), false, categoryModel.getParent(), categoryModel.getCategoryType(), 4, null));
        }
        OperationFilterViewModel.getCategoriesLiveData(this.viewModel).i(categoryFilterModels);
        // Ids are taken from the converted list and boxed as Long, because the group coroutine
        // iterates this untyped list as Numbers.
        ArrayList categoryIds = new ArrayList(kotlin.collections.n_2.i(categoryFilterModels, 10));
        for (CategoryFilterModel categoryFilterModel : categoryFilterModels) {
            categoryIds.add(new Long(categoryFilterModel.getId()));
        }
        CoroutineScope scope = z4_2.a(this.viewModel);
        T6.e_2 defaultDispatcher = H_2.a;
        // loads the subcategories of every loaded category in a second coroutine
        CoroutineLauncher.launch(scope, T6.d_2.c, new CategoryGroupCoroutine(categoryIds, this.viewModel, null), 2);
        return t6.i_2.a;
    }
}
