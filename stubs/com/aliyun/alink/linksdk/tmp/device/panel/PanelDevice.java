// Stand-in for the Aliyun link SDK's PanelDevice (com.aliyun.alink.linksdk.tmp.device.panel): a plain
// stand-in of the device. Each iotId's properties live in memory, shared by all PanelDevice objects;
// every answer comes on the main thread as JSON text.
package com.aliyun.alink.linksdk.tmp.device.panel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.alink.linksdk.cmp.core.base.CmpError;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelEventCallback;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PanelDevice {
    public static final String TOPIC_PROPERTIES = "/thing/properties";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** iotId -> property name -> {"value": ..., "time": ...} */
    private static final Map<String, JsonObject> PROPERTIES = new HashMap<>();
    private static final Map<String, List<IPanelEventCallback>> SUBSCRIBERS = new HashMap<>();

    private final String iotId;

    public PanelDevice(String iotId) {
        this.iotId = iotId;
    }

    /**
     * Reports success as soon as the iotId is non-null and opens no connection, unlike the SDK's
     * init, which prepares the link to the device and can fail for one that cannot be reached.
     */
    public void init(Context context, IPanelCallback callback) {
        answer(callback, iotId != null, iotId != null ? null : new CmpError(-1, "no iotId"));
    }

    /** Always online: {"code":200,"data":{"status":1,"time":...}}. */
    public void getStatus(IPanelCallback callback) {
        JsonObject data = new JsonObject();
        data.addProperty("status", 1);
        data.addProperty("time", System.currentTimeMillis());
        answer(callback, true, reply(200, data));
    }

    /** {"code":200,"data":{name:{"value":...,"time":...}}} with what setProperties stored. */
    public void getProperties(IPanelCallback callback) {
        JsonObject data;
        synchronized (PROPERTIES) {
            data = properties().deepCopy();
        }
        answer(callback, true, reply(200, data));
    }

    /** {"iotId":...,"items":{name:value}}: stores the items and pushes them to the subscribers. */
    public void setProperties(String json, IPanelCallback callback) {
        JsonObject items;
        try {
            items = JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("items");
        } catch (RuntimeException e) {
            items = null;
        }
        if (items == null) {
            answer(callback, false, new CmpError(460, "request parameter error"));
            return;
        }
        long time = System.currentTimeMillis();
        JsonObject pushed = new JsonObject();
        synchronized (PROPERTIES) {
            for (Map.Entry<String, JsonElement> item : items.entrySet()) {
                JsonObject entry = new JsonObject();
                entry.add("value", item.getValue());
                entry.addProperty("time", time);
                properties().add(item.getKey(), entry);
                pushed.add(item.getKey(), entry.deepCopy());
            }
        }
        answer(callback, true, reply(200, null));
        JsonObject event = new JsonObject();
        event.addProperty("iotId", iotId);
        event.add("items", pushed);
        final String text = event.toString();
        final List<IPanelEventCallback> subscribers;
        synchronized (SUBSCRIBERS) {
            List<IPanelEventCallback> list = SUBSCRIBERS.get(iotId);
            subscribers = list == null ? new ArrayList<IPanelEventCallback>() : new ArrayList<>(list);
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (IPanelEventCallback subscriber : subscribers) {
                    subscriber.onNotify(iotId, TOPIC_PROPERTIES, text);
                }
            }
        });
    }

    /** Every later setProperties of this iotId reaches the event callback as {"iotId":...,"items":{...}}. */
    public void subAllEvent(IPanelEventCallback eventCallback, IPanelCallback callback) {
        synchronized (SUBSCRIBERS) {
            List<IPanelEventCallback> list = SUBSCRIBERS.get(iotId);
            if (list == null) {
                list = new ArrayList<>();
                SUBSCRIBERS.put(iotId, list);
            }
            list.add(eventCallback);
        }
        if (callback != null) {
            answer(callback, true, null);
        }
    }

    private JsonObject properties() {
        JsonObject p = PROPERTIES.get(iotId);
        if (p == null) {
            p = new JsonObject();
            PROPERTIES.put(iotId, p);
        }
        return p;
    }

    private static String reply(int code, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        if (data != null) {
            o.add("data", data);
        }
        return o.toString();
    }

    private static void answer(final IPanelCallback callback, final boolean success, final Object data) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(success, data);
            }
        });
    }
}
