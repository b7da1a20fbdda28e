/*
 * Adapts the IoT client's callback into typed results for a subclass. onResponse checks the status
 * code and may skip parsing. Otherwise it parses the response data with fastjson into the
 * subclass's type argument T. Each outcome is posted to the main thread and ends with onComplete,
 * after onSussic, onNoData or onError as the case needs. Status, empty-data and parse problems
 * also show a long toast. onFailure shows a network-exception toast and posts onError, then
 * onComplete.
 */
package cn.com.dalreto.home.device.api;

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

/**
 * 自定义IotCallback
 */
public abstract class DeviceIotCallback<T> implements IoTCallback {

    /**
     * When true, any 200 response is reported as onSussic(null) without looking at the data.
     */
    private boolean isNoData = false;//是否不解析返回数据

    private Context context;
    /**
     * Resolved type of T, used as the target type for JSON parsing.
     */
    private Type entityClass;

    public DeviceIotCallback(Context context) {
        this.context = context;
        // Reads T from the generic superclass, so the callback must be created as a subclass that
        // fixes T, e.g. new DeviceIotCallback<Foo>(ctx) {...} yields Foo; a raw subclass makes the
        // ParameterizedType cast throw.
        entityClass = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    /**
     * Does not resolve entityClass; with isNoData true, onResponse returns before parsing, so
     * entityClass is never read.
     */
    public DeviceIotCallback(Context context, boolean isNoData) {
        this.context = context;
        this.isNoData = isNoData;
    }

    @Override
    public void onFailure(IoTRequest request, Exception e) {
        ExceptionToast.toastNetworkException(context, e);
        // Posted to the main thread, so onError and onComplete may update views.
        ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                onError();
                onComplete();
            }
        });
        e.printStackTrace();//打印堆栈
    }

    @Override
    public void onResponse(IoTRequest request, IoTResponse ioTResponse) {
        // Any code other than 200 counts as failure, and the server's localized message is shown.
        if (ioTResponse.getCode() != 200) {//返回值错误码
            ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    LinkToast.makeText(context, ioTResponse.getLocalizedMsg(), Toast.LENGTH_LONG).show();
                    onError();
                    onComplete();
                }
            });
            return;
        }

        if (isNoData) {//没有数据的回调
            ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    onSussic(null);
                    onComplete();
                }
            });
            return;
        }

        // A 200 response with null data goes to onNoData, not onError.
        if (ioTResponse.getData() == null) {//数据为null
            ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    LinkToast.makeText(context, "返回数据为空", Toast.LENGTH_LONG).show();
                    onNoData();
                    onComplete();
                }
            });
            return;
        }

        //反射解析
        try {
            // Parses the data's toString() text, so the data object must print as JSON that fits
            // T.
            final T ls_data = JSON.parseObject(ioTResponse.getData().toString(), entityClass);
            // A null parse result is reported as an error rather than passed to onSussic.
            if (ls_data == null) {
                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        LinkToast.makeText(context, "数据异常", Toast.LENGTH_LONG).show();
                        onError();
                        onComplete();
                    }
                });
                return;
            }
            ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    onSussic(ls_data);
                    onComplete();
                }
            });
        } catch (Exception e) {
            // Parse failures print a stack trace and end in onError, so onSussic never gets a
            // failed parse.
            e.printStackTrace();
            ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    LinkToast.makeText(context, "数据解析异常", Toast.LENGTH_LONG).show();
                    onError();
                    onComplete();
                }
            });
        }
    }

    public abstract void onSussic(T bean);

    /**
     * Default does nothing; called only for a 200 response whose data is null.
     */
    public void onNoData() {//请求成功 但是返回数据为null
    }

    /**
     * Runs just before onComplete on every failure path.
     */
    public void onError() {//请求异常或者失败 结束之后的调用
    }

    /**
     * Runs last on every path, success or failure.
     */
    public void onComplete() {//请求结束后调用
    }
}
