/*
 * Builds the app's single ApiService on first use and hands the same one out afterwards. The
 * OkHttp client times out after 15 s to connect and 30 s to read, and passes every request through
 * one interceptor before sending. Retrofit uses Gson for bodies and RxJava2 for the Observable
 * return types.
 */
package app.network;

import com.bohefq.money.R;
import com.quavivel.jisudaozhang360xinyhnew.MyApplication;

import java.util.concurrent.TimeUnit;

import app.util.PrefsHelper;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit service, on the server that the base_url setting names. Each request carries the
 * stored access_token once there is one.
 */
public final class RetrofitManager {

    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static RetrofitManager instance;

    public final ApiService apiService;

    private RetrofitManager() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    // Read on every request rather than once, so a token stored or cleared after
                    // startup applies to the next call.
                    String token = PrefsHelper.getString("access_token", "");
                    if (!token.isEmpty()) {
                        // header() replaces any Authorization header the request already carried
                        // instead of adding a second one.
                        request = request.newBuilder().header("Authorization", "Bearer " + token).build();
                    }
                    return chain.proceed(request);
                })
                .build();
        // Retrofit's baseUrl throws if the base_url setting has a path that does not end in a
        // slash.
        apiService = new Retrofit.Builder()
                .baseUrl(MyApplication.getAppContext().getString(R.string.base_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * synchronized ensures two threads calling at once still create only one instance.
     */
    public static synchronized RetrofitManager getInstance() {
        if (instance == null) {
            instance = new RetrofitManager();
        }
        return instance;
    }
}
