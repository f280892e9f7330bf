/*
 * Applies a search string to up to four list adapters of OperationFilterActivity: the account,
 * account-to, category and creditor adapters. It is a two-argument suspend function that takes the
 * query string. create stores that string in the query field of a fresh instance, and invoke then
 * runs invokeSuspend on it. Each adapter and its Filter are null-checked on their own, so a
 * missing one is skipped without stopping the rest.
 */
package com.midabex.newhomebuh.presentation.operation_list.filter;

import android.widget.Filter;

import app.accountfilter.AccountAdapter;
import app.ui.categoryfilter.CategoryListAdapter;
import app.ui.handlers.CreditorAdapter;

import kotlin.Unit;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class FilterAdaptersContinuation extends SuspendLambda implements Function2<String, Continuation<? super Unit>, Object> {
    final OperationFilterActivity activity;
    /**
     * Set only by create from its obj argument, the query string; invokeSuspend reads it back and
     * casts it to String.
     */
    Object query;

    public FilterAdaptersContinuation(OperationFilterActivity operationFilterActivity, Continuation<? super FilterAdaptersContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.activity = operationFilterActivity;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(String str, Continuation<? super Unit> continuation) {
        ((FilterAdaptersContinuation) (Continuation) create(str, continuation)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        // Rethrows the failure of the previous step, if any.
        ResultKt.throwOnFailure(obj);
        // The cast also succeeds for null, so a null query is passed on to each filter unchanged.
        String str = (String) this.query;
        AccountAdapter accountAdapter = this.activity.accountAdapter;
        // Adapters are read from the activity on each run, so one that is null at that moment is
        // simply skipped.
        if (accountAdapter != null) {
            Filter filter = accountAdapter.getFilter();
            if (filter != null) {
                // Android's Filter.filter does its filtering asynchronously, so the adapter
                // contents update after this method returns.
                filter.filter(str);
            }
        }
        AccountAdapter accountAdapter2 = this.activity.accountToAdapter;
        if (accountAdapter2 != null) {
            Filter filter2 = accountAdapter2.getFilter();
            if (filter2 != null) {
                filter2.filter(str);
            }
        }
        CategoryListAdapter categoryListAdapter = this.activity.categoryAdapter;
        if (categoryListAdapter != null) {
            Filter filter3 = categoryListAdapter.getFilter();
            if (filter3 != null) {
                filter3.filter(str);
            }
        }
        // The four blocks are independent, so a missing creditor adapter does not affect the
        // filtering already started above.
        CreditorAdapter creditorAdapter = this.activity.creditorAdapter;
        if (creditorAdapter != null) {
            Filter filter4 = creditorAdapter.getFilter();
            if (filter4 != null) {
                filter4.filter(str);
            }
        }
        return Unit.INSTANCE;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    @NotNull
    public final Continuation<Unit> create(@Nullable Object obj, @NotNull Continuation<?> continuation) {
        FilterAdaptersContinuation filterAdaptersContinuation = new FilterAdaptersContinuation(this.activity, (Continuation) continuation);
        // The query must be set here: invoke passes its string to create, and invokeSuspend reads
        // only this field, never its own obj argument.
        filterAdaptersContinuation.query = obj;
        return filterAdaptersContinuation;
    }
}
