/*
 * Builds the Retrofit services for the site from one shared configuration: base URL, the app's
 * OkHttp client and the RxJava2 call adapter. The Gson-backed ApiService is created here, and
 * RetrofitWithStringHelper reuses builder() with a scalars converter.
 */
package cn.fenlanix.hw04.api;

import cn.fenlanix.hw04.base.Constant;
import cn.fenlanix.hw04.utils.HttpUtils;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitWithGsonHelper {

    private static ApiService service;

    /** The site's base URL, the app's HTTP client and the RxJava2 adapter; the converter is the caller's. */
    static Retrofit.Builder builder() {
        return new Retrofit.Builder()
                .baseUrl(Constant.API_BASE_URL)
                .client(HttpUtils.getOkhttpClick())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
    }

    /**
     * Synchronized so that two threads calling first at once cannot build two instances; every
     * later call returns the cached one.
     */
    public static synchronized ApiService getService() {
        if (service == null) {
            // A fresh Builder is made per call, so adding the Gson converter here does not affect
            // the string service.
            service = builder().addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class);
        }
        return service;
    }
}
