/*
 * Lazily creates the one StringApiService on the shared builder.
 */
package cn.fenlanix.hw04.api;

import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitWithStringHelper {

    private static StringApiService service;

    public static synchronized StringApiService getService() {
        if (service == null) {
            // The scalars converter hands each reply body over as a plain String.
            service = RetrofitWithGsonHelper.builder().addConverterFactory(ScalarsConverterFactory.create())
                    .build().create(StringApiService.class);
        }
        return service;
    }
}
