/*
 * Counts the rows behind one of two content URIs and publishes the count, or null, to the view
 * model's mutable data state. The flag picks the plan expenses URI when true and the plan incomes
 * URI when false. invoke copies the effect via create and runs it immediately. The body queries
 * the content resolver on whatever thread runs it, with no suspension.
 */
package com.midabex.newhomebuh.presentation.common;

import app.backup.MelveVelRepository;

import android.database.Cursor;
import android.net.Uri;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import com.google.android.gms.internal.mlkit_vision_barcode.I5_2;
import com.midabex.melvevel.PlanExpensesContract;
import com.midabex.melvevel.PlanIncomesContract;
import com.midabex.newhomebuh.presentation.common.mvi.ViewState;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class RecordCountEffect extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    final BaseActivityViewModel<ViewState> viewModel;
    /**
     * True selects PlanExpensesContract.contentUri, false selects PlanIncomesContract.contentUri.
     */
    final boolean useAltTable;

    public RecordCountEffect(BaseActivityViewModel<ViewState> baseActivityViewModel, boolean useAltTable, Continuation<? super RecordCountEffect> continuation) {
        super(2, continuation);
        this.viewModel = baseActivityViewModel;
        this.useAltTable = useAltTable;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((RecordCountEffect) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    @NotNull
    public final Continuation<Unit> create(@Nullable Object obj, @NotNull Continuation<?> continuation) {
        return new RecordCountEffect(this.viewModel, this.useAltTable, (Continuation) continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        MelveVelRepository categoryRepository;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        I5_2.b(obj);
        BaseActivityViewModel<ViewState> baseActivityViewModel = this.viewModel;
        categoryRepository = BaseActivityViewModel.getCategoryRepository(baseActivityViewModel);
        // count starts at zero, so a null cursor yields 0. num stays null only when there is no
        // repository.
        int count = 0;
        Integer num = null;
        if (categoryRepository != null) {
            Uri uri = this.useAltTable ? PlanExpensesContract.contentUri : PlanIncomesContract.contentUri;
            // Only the _id column is requested because just the row count is read. No selection,
            // selection arguments or sort order are given.
            Cursor query = categoryRepository.context.getContentResolver().query(uri, new String[]{"_id"}, null, null, null);
            if (query != null) {
                count = query.getCount();
            }
            // The cursor is closed only after getCount has read it. The null check covers the same
            // no-cursor case as above.
            if (query != null) {
                query.close();
            }
            num = new Integer(count);
        }
        // Three outcomes are possible: null with no repository, 0 when the query returns no
        // cursor, and otherwise the row count, so a cursor of 5 rows publishes 5.
        BaseActivityViewModel.getMutableDataState(baseActivityViewModel).i(num);
        return Unit.INSTANCE;
    }
}
