/*
 * Turns raw IoTCallback replies into typed callbacks for screens. A failure or a non-200 code
 * leads to onError, and a null body leads to onNoData. Otherwise the body is parsed with fastjson
 * into the subclass's type argument T and passed to onSussic. Each outcome is posted to the main
 * thread and followed by onComplete. When isNoData is true the body is never read and onSussic
 * receives null.
 */
package com.elmerio.home.iot.api;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.aliyun.iot.homelink.si.component.ExceptionToast;
import com.aliyun.iot.link.ui.component.LinkToast;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class IndexIotCallback<T> implements IoTCallback {

    /**
     * Used for every toast this callback shows.
     */
    private Context context ;
    /**
     * When true, skips the null check and parsing of the response body.
     */
    private boolean isNoData = false;
    private Type entityClass;

    public IndexIotCallback(Context context){
        this.context = context;
        // T is read from the generic superclass, so a subclass must fix it: new
        // IndexIotCallback<Foo>(ctx){...} gives Foo. A raw subclass makes this cast throw
        // ClassCastException.
        entityClass = ((ParameterizedType) getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
    }
    public IndexIotCallback(Context context,boolean isNoData){
        this.context = context;
        this.isNoData = isNoData;
    }
    @Override
    public void onFailure(IoTRequest request, final Exception e) {
        // The toast runs on the thread that delivered the failure, while onError and onComplete
        // are posted to the main thread.
        ExceptionToast.toastNetworkException(context,e);
        ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                onError();
                onComplete();
            }
        });
        e.printStackTrace();
    }

    @Override
    public void onResponse(IoTRequest request,final IoTResponse ioTResponse) {
        //获取返回值
        if (ioTResponse.getCode() != 200){
            // Any code other than 200 counts as an error and shows the server's localized message.
            ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    LinkToast.makeText(context, ioTResponse.getLocalizedMsg(), Toast.LENGTH_LONG).show();
                    onError();
                    onComplete();
                }
            });
            // The return stops the success path from also running.
            return;
        }
        if (!isNoData){
            // A null data field goes to onNoData rather than onError.
            if (ioTResponse.getData() == null){
                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        LinkToast.makeText(context,"\u8fd4\u56de\u6570\u636e\u4e3a\u7a7a", Toast.LENGTH_LONG).show();
                        onNoData();
                        onComplete();
                    }
                });
                return;
            }
            try {
                // Parses the data's string form into entityClass; a parse exception lands in the
                // catch below.
                final T data = JSON.parseObject(ioTResponse.getData().toString(), entityClass);
                // A null parse result is treated as an error, so onSussic never receives null on
                // this path.
                if (data == null){
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            LinkToast.makeText(context,"\u6570\u636e\u5f02\u5e38", Toast.LENGTH_LONG).show();
                            onError();
                            onComplete();
                        }
                    });
                    return;
                }
                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        onSussic(data);
                        onComplete();
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        LinkToast.makeText(context, "\u6570\u636e\u89e3\u6790\u5f02\u5e38", Toast.LENGTH_LONG).show();
                        onError();
                        onComplete();
                    }
                });
            }
        }else{
            // With isNoData set, any 200 reply counts as success with a null payload.
            ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    onSussic(null);
                    onComplete();
                }
            });
        }

    }
    /**
     * Each hook is a no-op by default; subclasses override only what they need.
     */
    public void onError(){
    }
    public void onNoData(){
    }
    /**
     * Runs last after every outcome, on the main thread.
     */
    public void onComplete(){
    }
    public abstract void onSussic(T success);
}
