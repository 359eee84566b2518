/*
 * Builds Retrofit clients that parse with Gson and adapt calls to RxJava Observables, against the
 * address host() returns. A single static Retrofit instance is reused across createApi calls and
 * is rebuilt only when that address changes.
 */
package com.prilato.api;

import com.prilato.common.Constants;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the server's API. The server address is one setting: the system property
 * "prilato.server", else Constants.BASE_URL.
 */
public class RxService {

    private static Retrofit retrofit;

    public static String host() {
        return System.getProperty("prilato.server", Constants.BASE_URL);
    }

    public <T> T createApi(Class<T> service) {
        // Retrofit requires a base URL ending in a slash, hence the added "/". Changing the system
        // property at run time makes the next createApi call rebuild the cached instance.
        String baseUrl = host() + "/";
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }
}
