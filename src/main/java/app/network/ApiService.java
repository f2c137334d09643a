/*
 * Declares the server calls for Retrofit, which builds the implementation in RetrofitManager
 * against the configured base URL. Each method returns an RxJava Observable that sends its request
 * only when subscribed. Gson decodes the replies into BaseModels wrapping the named model type.
 * The one exception is downloadFile, which hands back the raw body.
 */
package app.network;

import com.quavivel.jisudaozhang360xinyhnew.model.BaseModels;
import com.quavivel.jisudaozhang360xinyhnew.model.HomeSubject;
import com.quavivel.jisudaozhang360xinyhnew.model.HomeTitle;
import com.quavivel.jisudaozhang360xinyhnew.model.LoanSubject;
import com.quavivel.jisudaozhang360xinyhnew.model.LoginModel;
import com.quavivel.jisudaozhang360xinyhnew.model.ReportInfo;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The server's calls. Maps are sent as form fields (POST) or query parameters (GET).
 */
public interface ApiService {

    /**
     * Four separate query parameters. Retrofit leaves out any parameter whose argument is null
     * rather than sending it empty.
     */
    @GET("api/home/title")
    Observable<BaseModels<HomeTitle>> getHomeTitle(@Query("ip") String ip, @Query("userId") String userId,
                                                   @Query("vestBagName") String vestBagName, @Query("vestType") String vestType);

    @FormUrlEncoded
    @POST("api/sms/code")
    Observable<BaseModels<Object>> sendCode(@Field("phone") String phone, @Field("vestName") String vestName,
                                            @Field("phoneId") String phoneId);

    @FormUrlEncoded
    @POST("api/user/login")
    Observable<BaseModels<LoginModel>> login(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("api/app/init")
    Observable<BaseModels<Object>> postInit(@FieldMap Map<String, Object> params);

    /**
     * Each entry becomes a query parameter, its value turned to text through the converter, which
     * falls back to toString().
     */
    @GET("api/product/home")
    Observable<BaseModels<HomeSubject>> getHomeList(@QueryMap Map<String, Object> params);

    @GET("api/report")
    Observable<BaseModels<ReportInfo>> getReport(@Query("userId") String userId);

    @FormUrlEncoded
    @POST("api/product/apply")
    Observable<BaseModels<Object>> commitApply(@FieldMap Map<String, Object> params);

    @GET("api/product/loan")
    Observable<BaseModels<LoanSubject>> getLoanProducts(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("api/auth/idcard")
    Observable<BaseModels<Object>> commitIdCard(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("api/auth/basic")
    Observable<BaseModels<Object>> postBasicInfo(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("api/auth/loan")
    Observable<BaseModels<Object>> commitLoanInfo(@FieldMap Map<String, Object> params);

    /**
     * With Streaming the body is not buffered in memory, so the caller reads the bytes from the
     * ResponseBody and must close it. Url replaces the relative path with the full address passed
     * in.
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String url);
}
