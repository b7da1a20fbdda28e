/*
 * Builds an OkHttpClient with one application interceptor. The interceptor logs each request's
 * method and URL before sending it and the reply's status code afterwards, through
 * android.util.Log at debug level under the tag retrofit2.
 */
package cn.com.cyvolia.zhumeify.client.http.utils;

import android.util.Log;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp client that logs each request and its answer.
 */
public class OKHttpLogger {
    private static final String TAG = "retrofit2";

    public static OkHttpClient buildLoggingInterceptor() {
        return new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    Log.d(TAG, "--> " + request.method() + " " + request.url());
                    // proceed sends the request on; if it throws, the second line is never logged
                    // and the exception passes to the caller.
                    Response response = chain.proceed(request);
                    Log.d(TAG, "<-- " + response.code() + " " + request.url());
                    return response;
                })
                .build();
    }
}
