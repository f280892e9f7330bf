/*
 * Wraps a single delegate object and serves it as a DataStore, a retrofit Converter and a retrofit
 * Callback at once. Each method casts the delegate to the type its role needs. A delegate that
 * lacks that type fails with ClassCastException, but only when that role is used.
 */
package app.net;

import androidx.datastore.core.DataStore;

import M6.l_2;

import java.util.Optional;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.Flow;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.g0_2;

import v7.O_2;

public final class DelegatingDataStore
        implements DataStore, Converter, Callback {

    public DelegatingDataStore(Object delegate) {
        super();

        this.delegate = delegate;
    }

    @Override
    public Flow getData() {
        return ((DataStore)this.delegate).getData();
    }

    @Override
    public Object b(Function2 transform, y6.g continuation) {
        return ((DataStore)this.delegate).b(new DataUpdateTransform(transform, null), continuation);
    }

    @Override
    public Object a(Object var1) {
        O_2 value = (O_2)var1;
        // A null conversion result becomes Optional.empty() rather than null.
        return Optional.ofNullable(
                ((Converter)this.delegate).a(value)
        );
    }

    @Override
    public void u(Call call, g0_2 resp) {
        ((l_2)this.delegate).R(resp);
    }

    @Override
    public void c(Call call, Throwable error) {
        ((l_2)this.delegate).W(error);
    }

    public final Object delegate;
}
