package app.di;

import dagger.internal.Factory;

import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements Factory {
    @Override
    public final Object get() {
        v7.C_2 builder = new v7.C_2();
        J7.b_2 httpLoggingInterceptor = new J7.b_2();
        httpLoggingInterceptor.a = 4;
        builder.c.add(httpLoggingInterceptor);

        return new OkHttpClient(builder);
    }
}
