/*
 * Retrofit interface for the account server: login, plus a register flow and a reset-password flow
 * that each go code, checkcode, then a final call. Every method POSTs a parameter map wrapped in
 * BasicResponse as the request body. It returns a Call that runs only when executed or enqueued,
 * with paths relative to the Retrofit base URL.
 */
package cn.com.cyvolia.zhumeify.client.http;

import java.util.Map;

import cn.com.cyvolia.zhumeify.client.http.data.BasicResult;
import cn.com.cyvolia.zhumeify.client.http.data.LoginToken;
import cn.com.cyvolia.zhumeify.client.login.http.data.BasicResponse;
import cn.com.cyvolia.zhumeify.client.login.http.data.Registered;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The account server's API (ApiFactory). Every call posts the parameters wrapped in a BasicResponse.
 */
public interface HTTPClient {

    /**
     * Login answers with a LoginToken whose authCode signs the account in to the IoT platform.
     */
    @POST("user/login")
    Call<BasicResult<LoginToken>> sendLoginData(@Body BasicResponse<Map<String, Object>> body);

    @POST("user/registered/code")
    Call<BasicResult<Registered>> userRegisteredCode(@Body BasicResponse<Map<String, Object>> body);

    @POST("user/registered/checkcode")
    Call<BasicResult<Registered>> userRegisteredCheckcode(@Body BasicResponse<Map<String, Object>> body);

    /**
     * userRegistereduser and resetPassword read data as Object, so only resultCode and msg are
     * typed in their answers.
     */
    @POST("user/registered/user")
    Call<BasicResult<Object>> userRegistereduser(@Body BasicResponse<Map<String, Object>> body);

    @POST("user/password/code")
    Call<BasicResult<Registered>> resetPasswordCode(@Body BasicResponse<Map<String, Object>> body);

    @POST("user/password/checkcode")
    Call<BasicResult<Registered>> resetPasswordCheckcode(@Body BasicResponse<Map<String, Object>> body);

    @POST("user/password/reset")
    Call<BasicResult<Object>> resetPassword(@Body BasicResponse<Map<String, Object>> body);
}
