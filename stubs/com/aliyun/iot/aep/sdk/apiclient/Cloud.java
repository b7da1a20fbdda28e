/* Stand-in for the Aliyun IoT cloud that the API client sends to (the cloud cannot be had here).
 * One in-memory store per process answers every request path from what earlier requests stored;
 * what a request sees is scoped by the signed-in account (LoginBusiness.getUserInfo().userPhone).
 * To add a path, add one line to the table in the static block: a Handler reads the params (a Rec),
 * changes the tables and returns the data of the 200 answer (a Rec becomes an org.json JSONObject,
 * a List a JSONArray, a String stays a String), or throws fail(code, localizedMsg). */
package com.aliyun.iot.aep.sdk.apiclient;

import com.aliyun.alink.business.devicecenter.api.add.AddDeviceBiz;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

final class Cloud {
    /** A record, or the params of a request: a JSON object held as a map. */
    static final class Rec extends LinkedHashMap<String, Object> {
        Rec() {
        }

        Rec(Map<String, ?> m) {
            if (m != null) putAll(m);
        }

        Rec with(Object... kv) {
            for (int i = 0; i < kv.length; i += 2) put((String) kv[i], kv[i + 1]);
            return this;
        }

        String s(String k) {
            Object v = get(k);
            return v == null ? "" : String.valueOf(v);
        }

        boolean is(String k, String v) {
            return s(k).equals(v);
        }

        long l(String k) {
            Object v = get(k);
            if (v instanceof Number) return ((Number) v).longValue();
            try {
                return Long.parseLong(s(k).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        int i(String k, int d) {
            return containsKey(k) && (get(k) instanceof Number || s(k).trim().matches("-?\\d+")) ? (int) l(k) : d;
        }

        /** A stored list itself, or a copy of a collection or array param (empty when absent). */
        @SuppressWarnings("unchecked")
        List<Object> list(String k) {
            Object v = get(k);
            if (v instanceof List) return (List<Object>) v;
            List<Object> l = new ArrayList<>();
            if (v instanceof Collection) l.addAll((Collection<?>) v);
            else if (v instanceof JSONArray) for (int n = 0; n < ((JSONArray) v).length(); n++) l.add(((JSONArray) v).opt(n));
            else if (v instanceof Object[]) l.addAll(Arrays.asList((Object[]) v));
            else if (v != null && !"".equals(v)) l.add(v);
            return l;
        }

        /** A nested record, made and stored when absent. */
        @SuppressWarnings("unchecked")
        Rec rec(String k) {
            Object v = get(k);
            if (!(v instanceof Rec)) put(k, v = v instanceof Map ? new Rec((Map<String, ?>) v) : new Rec());
            return (Rec) v;
        }

        /** A required param: missing or blank answers 400. */
        String need(String k) {
            String v = s(k).trim();
            if (v.isEmpty()) throw fail(400, "缺少参数：" + k);
            return v;
        }
    }

    /** A non-200 answer. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    interface Handler {
        Object answer(Rec params);
    }

    /**
     * These tables live only in this process's memory, so every home, device, binding, scene and
     * share is gone when the process ends and is never seen from another phone, unlike the cloud,
     * which keeps an account's data on its servers.
     */
    static final List<Rec> users = new ArrayList<>(), homes = new ArrayList<>(), rooms = new ArrayList<>(),
            devices = new ArrayList<>(), binds = new ArrayList<>(), groups = new ArrayList<>(), scenes = new ArrayList<>(),
            logs = new ArrayList<>(), shares = new ArrayList<>(), messages = new ArrayList<>();
    static final Map<String, Rec> PRODUCTS = new LinkedHashMap<>();
    static final Map<String, Handler> PATHS = new HashMap<>();
    static final List<String> GATEWAYS = Arrays.asList("a15JVT6JISA", "a10vnszF3lU");
    /**
     * Read through a path relative to the working directory, on each OTA list call; a missing or
     * unreadable file answers 500. The cloud instead keeps published firmware in its own console.
     */
    static final File FIRMWARE = new File("stubs/com/aliyun/iot/aep/sdk/apiclient/firmware.json");
    private static int seq;
    /** The account of the request being answered. */
    static String user;

    /**
     * Builds the answer in-process from the tables, with no network round trip, where the cloud is
     * reached over HTTPS. The account is read afresh from the login state on each call instead of
     * being taken from the request's iotToken. A path missing from PATHS gives 404, and a Fail
     * thrown by a handler becomes its code and message.
     */
    static synchronized IoTResponse answer(IoTRequest request) {
        user = LoginBusiness.isLogin() ? LoginBusiness.getUserInfo().userPhone : null;
        if (user == null && "iotAuth".equals(request.getAuthType())) return new IoTResponse(401, null, "登录已失效，请重新登录");
        Handler h = PATHS.get(request.getPath());
        if (h == null) return new IoTResponse(404, null, "接口不存在：" + request.getPath());
        try {
            Object data = h.answer(new Rec(request.getParams()));
            return new IoTResponse(200, data == null ? null : JSONObject.wrap(data), "");
        } catch (Fail f) {
            return new IoTResponse(f.code, null, f.getMessage());
        }
    }

    static {
        // products registered with this app (productKey, name, category)
        String cats = "Light 灯 WallSwitch 开关 Outlet 插座 AirConditioning 空调 FreshAir 新风 Curtain 窗帘 GateWay 网关 "
                + "DoorLock 门锁 Sensor 传感器 BackgroundMusic 背景音乐 IRRemote 红外遥控 AirBox 空气盒子 Terminal 智能终端";
        Rec cat = new Rec().with((Object[]) cats.split(" "));
        for (String e : ("a1KJSoaZI3n 色温灯 Light;a1Igiacild6 大金中央空调 AirConditioning;a1pB6BGrM72 智能门锁 DoorLock;"
                + "a1EtPAuZpbD 三菱空调 AirConditioning;a1Q4L1onZPy 格力空调 AirConditioning;a13fdcK3gfG 美的空调 AirConditioning;"
                + "a1Mgy1vvB0g 松下新风 FreshAir;a1dastnPi4m 华尔斯背景音乐 BackgroundMusic;a1oB9XbRA5N 温湿度探测器 Sensor;"
                + "a1Kd9hML5KJ 气体探测器 Sensor;a1MfsIg89Wy 红外探测器 Sensor;a1Wfrbs8Ivl 水浸探测器 Sensor;"
                + "a1GaO62JmSS 紧急按钮or遥控器 Sensor;a1ySTv25GX8 烟雾报警器 Sensor;a1jiaAGH9ul 门磁探测器 Sensor;"
                + "a1xe3wrYjo4 兰舍新风控制器 FreshAir;a1fMv0zWlCP 红外伴侣 IRRemote;a1ZyELx8n3d 贝斯谱背景音乐 BackgroundMusic;"
                + "a19ogs7NDFK 大金空调 AirConditioning;a12qLw3vKTa 新风控制器 FreshAir;a1DeWToNuxd 窗帘控制器 Curtain;"
                + "a1r2S7foZVb 调光开关 Light;a1vGqi9JhXr 普通插座 Outlet;a17sasiQNaG 空气盒子 AirBox;a15JVT6JISA WG1303A GateWay;"
                + "a158Mr5vefm 调色灯 Light;a1meux9qL8J 二位开关 WallSwitch;a1RaONYt4cA 一位开关 WallSwitch;"
                + "a1TqN0gjonr 三位入墙开关 WallSwitch;a11Kb2X9H5O 智能插座 Outlet;a12J1H69DeH light_test Light;"
                + "a10vnszF3lU 智能家居控制主机 GateWay;a1pEnJ5yLyW 智能家居控制主机WG1303A GateWay;a1OM6SenXD7 WG007 GateWay;"
                + "a1hcpGDpCEx 兰舍中央新风机 FreshAir;a1m7362Hk4d 一位单火开关 WallSwitch;a1v0VlTtQpA 二位单火开关 WallSwitch;"
                + "a1Z25bfUtGm 三位单火开关 WallSwitch;a1hK5wfVoJZ 数字智能终端ZD1701 Terminal").split(";")) {
            String[] f = e.split(" ");
            PRODUCTS.put(f[0], new Rec().with("productKey", f[0], "name", f[1], "productName", f[1], "productModel", f[1],
                    "categoryKey", f[2], "categoryName", cat.s(f[2])));
        }

        // ---- homes ----
        PATHS.put("/living/home/create", p -> add(homes, new Rec().with("homeId", id("home"), "name", p.need("name"),
                "owner", user, "members", new ArrayList<>(), "createMillis", now())).s("homeId"));
        PATHS.put("/living/home/update", p -> home(p.need("homeId")).with("name", p.need("name")).s("homeId"));
        PATHS.put("/living/home/delete", p -> {
            Rec h = home(p.need("homeId"));
            if (!h.is("owner", user)) throw fail(403, "只有家庭管理员可以删除家庭");
            if (!inHome(h.s("homeId")).isEmpty()) throw fail(400, "请先解绑家庭中的设备");
            return dropHome(h);
        });
        PATHS.put("/living/home/current/update", p -> me().with("currentHome", home(p.need("homeId")).s("homeId")).s("currentHome"));
        PATHS.put("/living/home/get", p -> homeOut(home(p.need("homeId"))));
        PATHS.put("/living/home/query", p -> page("data", map(where(homes, Cloud::sees), Cloud::homeOut), p));
        PATHS.put("/living/home/element/query", p -> {
            String h = home(p.need("homeId")).s("homeId");
            return page("data", "ROOM".equals(p.s("elementType")) ? map(where(rooms, r -> r.is("homeId", h)), Cloud::roomOut)
                    : map(inHome(h), Cloud::dev), p);
        });

        // ---- rooms ----
        PATHS.put("/living/home/room/create", p -> add(rooms, new Rec().with("roomId", id("room"),
                "homeId", home(p.need("homeId")).s("homeId"), "name", p.need("name"), "backgroudImage", p.s("backgroudImage"),
                "createMillis", now())).s("roomId"));
        PATHS.put("/living/home/room/query", p -> {
            String h = home(p.need("homeId")).s("homeId");
            return page("data", map(where(rooms, r -> r.is("homeId", h)), Cloud::roomOut), p);
        });
        PATHS.put("/living/home/room/get", p -> roomOut(room(p)));
        PATHS.put("/living/home/room/update", p -> room(p).with("name", p.need("name")).s("roomId"));
        PATHS.put("/living/home/room/delete", p -> {
            Rec r = room(p);
            for (Rec d : where(devices, d -> d.is("roomId", r.s("roomId")))) d.put("roomId", "");
            rooms.remove(r);
            return r.s("roomId");
        });
        PATHS.put("/living/home/room/device/query", p -> {
            Rec r = room(p);
            return page("data", map(where(devices, d -> d.is("roomId", r.s("roomId"))), Cloud::dev), p);
        });

        // ---- devices of homes ----
        PATHS.put("/living/home/device/query", p -> {
            List<Rec> l;
            if (p.containsKey("excludedHomeId")) {
                l = where(owned(), d -> !d.is("homeId", p.s("excludedHomeId")));
            } else {
                l = inHome(home(p.need("homeId")).s("homeId"));
                if (p.containsKey("excludedRoomId")) l = where(l, d -> !d.is("roomId", p.s("excludedRoomId")));
                for (String k : new String[]{"productKey", "categoryKey", "roomId"})
                    if (p.containsKey(k)) l = where(l, d -> d.is(k, p.s(k)));
                if (p.containsKey("boundControlGroup"))
                    l = where(l, d -> groupOf(d.s("iotId")) != null == "true".equals(p.s("boundControlGroup")));
            }
            return page("data", map(l, Cloud::dev), p);
        });
        PATHS.put("/living/home/device/move", p -> {
            String h = home(p.need("homeId")).s("homeId");
            String room = p.s("roomId").isEmpty() ? "" : room(p).s("roomId");
            List<Rec> ds = new ArrayList<>();
            for (String iot : ids(p, "deviceList")) ds.add(device(iot));
            if (ds.isEmpty()) throw fail(400, "缺少参数：deviceList");
            for (Rec d : ds) {
                if (!d.is("homeId", h)) leaveGroup(d.s("iotId"));
                d.with("homeId", h, "roomId", room);
            }
            return h;
        });

        // ---- control groups ----
        PATHS.put("/living/home/controlgroup/create", p -> {
            String h = home(p.need("homeId")).s("homeId"), name = p.need("name"), pk = p.need("productKey");
            return add(groups, new Rec().with("controlGroupId", id("group"), "homeId", h, "name", name, "productKey", pk,
                    "productName", product(pk).s("name"), "iotIdList", members(h, pk, null, p), "createMillis", now())).s("controlGroupId");
        });
        PATHS.put("/living/home/controlgroup/query", p -> {
            String h = home(p.need("homeId")).s("homeId");
            return page("data", where(groups, g -> g.is("homeId", h)), p);
        });
        PATHS.put("/living/home/controlgroup/product/query", p -> {
            List<Rec> l = new ArrayList<>();
            Set<String> seen = new HashSet<>();
            for (Rec d : inHome(home(p.need("homeId")).s("homeId"))) if (seen.add(d.s("productKey"))) l.add(product(d.s("productKey")));
            return page("data", l, p);
        });
        PATHS.put("/living/home/controlgroup/device/query", p -> {
            List<Rec> l = new ArrayList<>();
            for (Object iot : group(p).list("iotIdList")) for (Rec d : devices) if (d.is("iotId", (String) iot)) l.add(dev(d));
            return page("items", l, p);
        });
        PATHS.put("/living/home/controlgroup/update", p -> group(p).with("name", p.need("name")).s("controlGroupId"));
        PATHS.put("/living/home/controlgroup/device/full/update", p -> {
            Rec g = group(p);
            return g.with("iotIdList", members(g.s("homeId"), g.s("productKey"), g, p)).s("controlGroupId");
        });
        PATHS.put("/living/home/controlgroup/delete", p -> {
            Rec g = group(p);
            groups.remove(g);
            return g.s("controlGroupId");
        });
        PATHS.put("/living/home/controlgroup/batch/delete", p -> {
            List<Rec> l = new ArrayList<>();
            for (String g : ids(p, "controlGroupIdList")) l.add(group(new Rec().with("controlGroupId", g, "homeId", p.need("homeId"))));
            if (l.isEmpty()) throw fail(400, "缺少参数：controlGroupIdList");
            groups.removeAll(l);
            return p.s("homeId");
        });
        PATHS.put("/living/controlgroup/properties/set", p -> {
            Rec g = group(p);
            g.rec("properties").putAll(p.rec("items"));
            for (Object iot : g.list("iotIdList")) setOnPanel((String) iot, p.rec("items"));
            return g.s("controlGroupId");
        });
        PATHS.put("/living/controlgroup/properties/get", p -> group(p).rec("properties"));

        // ---- binding devices to accounts ----
        Handler bind = p -> {
            Rec prod = product(p.need("productKey"));
            String pk = prod.s("productKey"), dn = p.need("deviceName");
            String h = p.s("homeId").isEmpty() ? current() : home(p.s("homeId")).s("homeId");
            String room = p.s("roomId").isEmpty() ? "" : room(new Rec().with("roomId", p.s("roomId"), "homeId", h)).s("roomId");
            Rec d = null;
            for (Rec x : devices) if (x.is("productKey", pk) && x.is("deviceName", dn)) d = x;
            if (d == null) {
                d = add(devices, new Rec().with("iotId", id("iot"), "productKey", pk, "deviceName", dn, "productName", prod.s("name"),
                        "categoryKey", prod.s("categoryKey"), "categoryName", prod.s("categoryName"),
                        "gmtCreate", now(), "firmwareVersion", p.s("firmwareVersion"), "netAddress", p.s("netAddress")));
            }
            String iot = d.s("iotId");
            for (Rec b : binds)
                if (b.is("iotId", iot) && b.i("owned", 0) == 1 && !b.is("identityId", user)) throw fail(409, "设备已被其他用户绑定");
            if (!d.is("homeId", h)) leaveGroup(iot);
            // Every bound device is stored online (status 1), and nothing here ever sets it
            // offline, unlike the cloud, where status follows the device's connection. So scene
            // firing and the online counts treat each bound device as reachable.
            d.with("homeId", h, "roomId", room, "status", 1, "gatewayIotId", GATEWAYS.contains(pk) ? "" : gatewayIn(h));
            binds.remove(bindOf(iot));
            add(binds, binding(iot, user, 1));
            return iot;
        };
        PATHS.put("/awss/enrollee/user/bind", bind);
        PATHS.put("/awss/token/user/bind", p -> {
            String token = p.need("token");
            if (!p.containsKey("firmwareVersion")) p.put("firmwareVersion", AddDeviceBiz.reportedFirmware(token));
            return bind.answer(p);
        });
        PATHS.put("/uc/unbindAccountAndDev", p -> unbind(device(p.need("iotId"))));
        PATHS.put("/awss/subdevice/unbind", p -> {
            String pk = p.need("productKey"), dn = p.need("deviceName");
            for (Rec d : devices) if (d.is("productKey", pk) && d.is("deviceName", dn) && visible(d)) return unbind(d);
            throw fail(404, "设备不存在");
        });
        PATHS.put("/uc/setDeviceNickName", p -> device(p.need("iotId")).with("nickName", p.need("nickName")).s("iotId"));
        PATHS.put("/uc/listBindingByAccount", p -> page("data", map(where(binds, b -> b.is("identityId", user)
                && b.i("owned", 0) == p.i("owned", b.i("owned", 0))), b -> dev(one(devices, "iotId", b.s("iotId"), "设备"))), p));
        PATHS.put("/uc/listBindingByDev", p -> {
            Rec d = device(p.need("iotId"));
            return page("data", map(where(binds, b -> b.is("iotId", d.s("iotId")) && b.i("owned", 0) == p.i("owned", b.i("owned", 0))),
                    b -> dev(d).with("owned", b.get("owned"), "identityId", b.get("identityId"), "identityAlias", b.get("identityAlias"),
                            "bindTime", b.get("bindTime"), "recordId", b.get("recordId"))), p);
        });
        PATHS.put("/subdevices/list", p -> {
            String g = device(p.need("iotId")).s("iotId");
            return page("data", map(where(devices, d -> d.is("gatewayIotId", g) && visible(d)), Cloud::dev), p);
        });

        // ---- sharing: a share QR's qrKey is taken by /uc/scanBindByShareQrCode ----
        PATHS.put("/uc/generateShareQrCode", p -> {
            List<String> iots = ids(p, "iotIdList"), hs = new ArrayList<>();
            for (String iot : iots) mine(iot);
            if (!p.s("groupId").isEmpty()) hs.add(home(p.s("groupId")).s("homeId"));
            if (iots.isEmpty() && hs.isEmpty() && ids(p, "sceneIdList").isEmpty()) throw fail(400, "请选择要分享的设备");
            return share(iots, hs, new ArrayList<>()).with("sceneIdList", ids(p, "sceneIdList"));
        });
        PATHS.put("/homelink/share/generate/qrcode", p -> {
            String biz = p.need("bizType");
            List<String> hs = ids(p, "houseIds"), rs = ids(p, "roomIds");
            for (String h : hs) home(h);
            for (String r : rs) room(new Rec().with("roomId", r));
            if (hs.isEmpty() && rs.isEmpty()) throw fail(400, "缺少参数：houseIds");
            Rec out = new Rec().with("qrCode", share(new ArrayList<>(), hs, rs).with("bizType", biz).s("qrKey"));
            if (!"HOUSE_SHARE".equals(biz)) return out;
            List<Rec> info = new ArrayList<>();
            for (Rec r : rooms)
                if (hs.contains(r.s("homeId"))) info.add(new Rec().with("roomName", r.s("name"), "deviceCount", roomOut(r).get("deviceCnt")));
            return out.with("content", new Rec().with("roomInfo", info, "sceneCount", where(scenes, s -> hs.contains(s.s("homeId"))).size()));
        });
        PATHS.put("/uc/scanBindByShareQrCode", p -> {
            Rec s = one(shares, "qrKey", p.need("qrKey"), "分享二维码");
            if (s.containsKey("rights")) return joinHome(s);
            String from = s.s("sharer");
            List<String> iots = ids(s, "iotIdList");
            for (Rec d : devices)
                if (s.list("roomIds").isEmpty() ? s.list("homeIds").contains(d.s("homeId")) : s.list("roomIds").contains(d.s("roomId")))
                    iots.add(d.s("iotId"));
            List<String> bound = new ArrayList<>();
            for (String iot : iots)
                if (bindOf(iot) == null && !bound.contains(iot) && !where(binds, b -> b.is("iotId", iot) && b.is("identityId", from) && b.i("owned", 0) == 1).isEmpty()) {
                    add(binds, binding(iot, user, 0).with("sharer", from));
                    bound.add(iot);
                }
            if (!bound.isEmpty()) add(messages, new Rec().with("id", ++seq, "identityId", from, "type", "NOTICE", "messageType", "share",
                    "isRead", 0, "title", user + "接受了你分享的" + bound.size() + "台设备", "gmtCreate", now()));
            return bound;
        });
        PATHS.put("/uc/getShareNoticeList", p -> page("data", map(where(binds, b -> b.is("identityId", user) && b.i("owned", 0) == 0), b -> {
            Rec d = dev(one(devices, "iotId", b.s("iotId"), "设备"));
            return d.with("recordId", b.get("recordId"), "sharer", b.get("sharer"), "gmtCreate", b.get("bindTime"),
                    "description", b.s("sharer") + "分享了" + d.s("productName") + "给你");
        }), p));
        PATHS.put("/uc/cancelShare", p -> {
            List<Rec> l = new ArrayList<>();
            for (String r : ids(p, "recordIdList")) {
                Rec b = one(binds, "recordId", r, "分享记录");
                if (b.i("owned", 0) != 0 || !(b.is("identityId", user) || b.is("sharer", user))) throw fail(403, "无权取消该分享");
                l.add(b);
            }
            if (l.isEmpty()) throw fail(400, "缺少参数：recordIdList");
            binds.removeAll(l);
            return l.get(0).s("recordId");
        });
        PATHS.put("/uc/unbindByManager", p -> {
            String target = p.need("targetIdentityId");
            List<String> iots = ids(p, "iotIdList");
            for (String iot : iots) mine(iot);
            if (iots.isEmpty()) throw fail(400, "缺少参数：iotIdList");
            binds.removeIf(b -> iots.contains(b.s("iotId")) && b.is("identityId", target) && b.i("owned", 0) == 0);
            return target;
        });
        PATHS.put("/homelink/room/device/list", p -> {
            Rec r = room(p);
            return page("data", map(where(devices, d -> d.is("roomId", r.s("roomId"))), Cloud::dev), p);
        });

        // ---- things ----
        PATHS.put("/thing/info/get", p -> dev(device(p.need("iotId"))));
        PATHS.put("/thing/extended/property/set", p -> {
            Rec d = device(p.need("iotId"));
            d.rec("extended").put(p.need("dataKey"), p.s("dataValue"));
            return d.s("iotId");
        });
        // Returns the whole fixed product table and ignores every param, where the cloud answers
        // with the products configured for the app's key.
        PATHS.put("/thing/productInfo/getByAppKey", p -> new ArrayList<>(PRODUCTS.values()));
        // firmware.json (beside this file) holds the published version per productKey; the account's devices that run an
        // older one have an upgrade (no upgrade task is ever started)
        PATHS.put("/thing/ota/listByUser", p -> {
            Rec published = published();
            return map(where(devices, d -> bindOf(d.s("iotId")) != null && older(d.s("firmwareVersion"), published.s(d.s("productKey")))),
                    d -> dev(d).with("currentVersion", d.s("firmwareVersion"), "version", published.s(d.s("productKey"))));
        });
        PATHS.put("/thing/ota/info/queryByUser", p -> {
            Rec d = device(p.need("iotId"));
            return new Rec().with("iotId", d.s("iotId"), "currentVersion", d.s("firmwareVersion"));
        });
        PATHS.put("/thing/ota/progress/getByUser", p -> {
            device(p.need("iotId"));
            throw fail(404, "没有该设备的升级任务");
        });

        // ---- messages (requestDTO filters: type, messageType, isRead) ----
        PATHS.put("/message/center/record/messagetype/count", p -> {
            // Only accepted shares ever add messages here, so the device and announcement counts
            // stay 0, unlike the cloud, which also records device alerts and announcements.
            Rec c = new Rec().with("device", 0, "announcement", 0, "share", 0);
            for (Rec m : messages(p.rec("requestDTO"))) c.put(m.s("messageType"), c.i(m.s("messageType"), 0) + 1);
            return c;
        });
        PATHS.put("/message/center/record/query", p -> {
            List<Rec> l = messages(p.rec("requestDTO"));
            Rec out = page("data", map(l, Rec::new), p.rec("requestDTO"));
            for (Rec m : l) m.put("isRead", 1);
            return out;
        });
        PATHS.put("/message/center/record/delete", p -> {
            List<Rec> l = where(messages(p.rec("requestDTO")), m -> m.l("id") > p.rec("requestDTO").l("minId"));
            messages.removeAll(l);
            return l.size();
        });

        // ---- account ----
        PATHS.put("/account/unregister", p -> {
            for (Rec b : where(binds, b -> b.is("identityId", user))) unbind(one(devices, "iotId", b.s("iotId"), "设备"));
            for (Rec h : where(homes, h -> h.is("owner", user))) dropHome(h);
            users.remove(me());
            return user;
        });
        // Any authCode is accepted and stored as-is, with no exchange with Taobao, where the cloud
        // uses the code to fetch and link the Taobao account.
        PATHS.put("/account/taobao/bind", p -> me().rec("thirdparty").with("TAOBAO", new Rec().with("accountType", "TAOBAO",
                "authCode", p.need("authCode"), "bindTime", now())).get("TAOBAO"));
        PATHS.put("/account/thirdparty/unbind", p -> {
            String t = p.need("accountType");
            if (me().rec("thirdparty").remove(t) == null) throw fail(404, "未绑定该账号");
            return t;
        });
        // data is "" while unbound (its text is empty)
        PATHS.put("/account/thirdparty/get", p -> {
            Object b = me().rec("thirdparty").get(p.need("accountType"));
            return b == null ? "" : b;
        });

        // ---- scenes (homeId, or groupId, names the home; an action may name a device as params.iotId) ----
        PATHS.put("/living/scene/create", p -> {
            String h = homeOf(p), name = p.need("name");
            Rec s = new Rec(p).with("id", id("scene"), "homeId", h, "name", name, "enable", !"false".equals(p.s("enable")),
                    "orderNo", ++seq, "createMillis", now());
            s.remove("sceneId");
            s.remove("groupId");
            if (s.s("catalogId").isEmpty()) s.put("catalogId", "1");
            return sceneOut(add(scenes, s));
        });
        PATHS.put("/living/scene/update", p -> {
            Rec s = scene(p);
            if (p.containsKey("name")) p.need("name");
            for (String k : p.keySet()) if (!Arrays.asList("sceneId", "id", "homeId", "groupId").contains(k)) s.put(k, p.get(k));
            if (p.containsKey("enable")) s.put("enable", !"false".equals(p.s("enable")));
            return sceneOut(s);
        });
        PATHS.put("/living/scene/delete", p -> {
            Rec s = scene(p);
            scenes.remove(s);
            return s.s("id");
        });
        PATHS.put("/living/scene/query", p -> {
            String h = homeOf(p);
            return page("scenes", map(sorted(where(scenes, s -> s.is("homeId", h)
                    && s.is("catalogId", p.containsKey("catalogId") ? p.s("catalogId") : s.s("catalogId")))), Cloud::sceneOut), p);
        });
        PATHS.put("/scene/list/get", p -> {
            String g = p.s("groupId").equals("0") ? "" : p.s("groupId");
            if (!g.isEmpty()) home(g);
            return page("scenes", map(sorted(where(scenes, s -> g.isEmpty() ? seesHome(s.s("homeId")) : s.is("homeId", g))), Cloud::sceneOut), p);
        });
        PATHS.put("/scene/list/reorder", p -> {
            Rec s = scene(p);
            p.need("targetOrder");
            List<Rec> l = sorted(where(scenes, x -> x.is("homeId", s.s("homeId"))));
            l.remove(s);
            l.add(Math.max(0, Math.min(l.size(), p.i("targetOrder", 0))), s);
            for (int n = 0; n < l.size(); n++) l.get(n).put("orderNo", n);
            return s.s("id");
        });
        // Firing writes each action's property straight into the in-process PanelDevice store, and
        // it counts a device as reachable when its status is 1, which every bound device has. The
        // cloud instead sends the command to the device itself.
        PATHS.put("/scene/fire", p -> {
            Rec s = scene(p);
            if (!s.is("enable", "true")) throw fail(400, "场景已停用");
            List<Rec> failed = new ArrayList<>();
            for (Object a : s.list("actions")) {
                String iot = actionIot(a);
                Rec d = actionDevice(s, iot), set = actionParams(a);
                if (!iot.isEmpty() && d != null && d.i("status", 0) == 1)
                    setOnPanel(iot, new Rec().with(set.s("propertyName"), set.get("propertyValue")));
                else if (!iot.isEmpty())
                    failed.add(new Rec().with("failedReason", d == null ? "设备已解绑" : "设备离线", "detail", iot,
                            "deviceName", d == null ? "" : d.s("deviceName"), "productKey", d == null ? "" : d.s("productKey")));
            }
            return add(logs, new Rec().with("id", id("log"), "sceneId", s.s("id"), "sceneName", s.s("name"), "icon", s.s("icon"),
                    "homeId", s.s("homeId"), "time", now(), "result", failed.isEmpty() ? 1 : 0, "details", failed)).s("id");
        });
        PATHS.put("/scene/log/list/get", p -> {
            String g = p.s("groupId").equals("0") ? "" : p.s("groupId");
            if (!g.isEmpty()) home(g);
            long t = p.containsKey("nowTime") ? p.l("nowTime") : Long.MAX_VALUE;
            List<Rec> l = where(logs, x -> (g.isEmpty() ? seesHome(x.s("homeId")) : x.is("homeId", g)) && x.l("time") <= t);
            Collections.reverse(l);
            return page("logs", l, p);
        });
        PATHS.put("/scene/failedlog/get", p -> {
            Rec x = one(logs, "id", p.need("logId"), "执行日志");
            home(x.s("homeId"));
            List<Rec> l = new ArrayList<>();
            for (Object o : x.list("details")) l.add((Rec) o);
            return page("details", l, p);
        });

        // ---- house configuration: details, members, manager transfer, house QR codes, member rights ----
        // (a member's rights: rights.<identityId> = {rooms, devices, scenes}, each a list of ids)
        PATHS.put("/living/home/info/update", p -> {
            Rec h = admin(p);
            for (String k : new String[]{"province", "city", "district", "detail"}) if (p.containsKey(k)) h.rec("address").put(k, p.s(k));
            if (p.containsKey("community")) h.put("community", p.s("community"));
            return h.s("homeId");
        });
        PATHS.put("/living/home/member/query", p -> {
            Rec h = home(p.need("homeId"));
            List<Rec> l = new ArrayList<>();
            l.add(new Rec().with("identityId", h.s("owner"), "memberName", h.s("owner"), "role", 1));
            for (Object m : h.list("members")) l.add(new Rec().with("identityId", m, "memberName", m, "role", 0));
            return page("data", l, p);
        });
        PATHS.put("/living/home/manager/transfer", p -> {
            Rec h = admin(p);
            String to = p.need("identityId");
            if (!h.list("members").remove(to)) throw fail(404, "成员不存在");
            h.list("members").add(user);
            return h.with("owner", to).s("homeId");
        });
        PATHS.put("/living/home/qrcode/generate", p -> {
            Rec h = admin(p);
            String id = h.s("homeId");
            boolean all = p.i("type", 0) == 1;
            List<String> rs = ids(p, "roomIds"), ds = ids(p, "deviceIds"), ss = all ? new ArrayList<>() : ids(p, "sceneIds");
            List<Rec> info = new ArrayList<>();
            for (Rec r : where(rooms, r -> r.is("homeId", id))) {
                int n = where(inHome(id), d -> d.is("roomId", r.s("roomId")) && (all || rs.contains(r.s("roomId")) || ds.contains(d.s("iotId")))).size();
                if (all || rs.contains(r.s("roomId")) || n > 0) info.add(new Rec().with("roomName", r.s("name"), "deviceCount", n));
            }
            if (all) for (Rec s : where(scenes, s -> s.is("homeId", id))) ss.add(s.s("id"));
            Rec rights = new Rec().with("rooms", rs, "devices", ds, "scenes", ss);
            String key = share(new ArrayList<>(), new ArrayList<>(), new ArrayList<>()).with(all ? "transferHome" : "joinHome", id, "rights", rights).s("qrKey");
            return new Rec().with("qrCode", key, "content", new Rec().with("roomInfo", info, "sceneCount", ss.size()));
        });
        PATHS.put("/living/home/member/room/query", p -> {
            String h = home(p.need("homeId")).s("homeId");
            List<Object> full = rights(h, p.s("identityId")).list("rooms");
            return page("data", map(where(rooms, r -> r.is("homeId", h)), r -> roomOut(r).with("fullDevicesControl", full.contains(r.s("roomId")) ? 1 : 0)), p);
        });
        PATHS.put("/living/home/member/device/query", p -> {
            Rec r = room(p), rights = rights(r.s("homeId"), p.s("identityId"));
            return page("data", map(where(devices, d -> d.is("roomId", r.s("roomId"))), d -> dev(d).with("owned",
                    rights.list("rooms").contains(r.s("roomId")) || rights.list("devices").contains(d.s("iotId")) ? 1 : -1)), p);
        });
        PATHS.put("/living/home/member/scene/query", p -> {
            String h = home(p.need("homeId")).s("homeId");
            List<Object> own = rights(h, p.s("identityId")).list("scenes");
            return page("data", map(sorted(where(scenes, s -> s.is("homeId", h))), s -> sceneOut(s).with("accessible", own.contains(s.s("id")))), p);
        });
        PATHS.put("/living/home/member/permission/update", p -> {
            Rec h = admin(p), rights = rights(h.s("homeId"), p.need("identityId"));
            grant(rights.list("rooms"), p.list("roomList"), "roomId");
            grant(rights.list("devices"), p.list("deviceList"), "iotId");
            grant(rights.list("scenes"), p.list("sceneList"), "sceneId");
            return p.s("identityId");
        });
    }

    // ---- helpers ----

    /** A home the account manages (it is the owner). */
    static Rec admin(Rec p) {
        Rec h = home(p.need("homeId"));
        if (!h.is("owner", user)) throw fail(403, "只有家庭管理员可以操作");
        return h;
    }

    /** A member's rights in a home: {rooms, devices, scenes}; none for a blank identity. */
    static Rec rights(String homeId, String identityId) {
        return identityId.isEmpty() ? new Rec() : one(homes, "homeId", homeId, "家庭").rec("rights").rec(identityId);
    }

    /** Applies [{key: id, operation: 1 grant / 0 revoke}] to a list of ids. */
    @SuppressWarnings("unchecked")
    static void grant(List<Object> ids, List<Object> ops, String key) {
        for (Object o : ops) {
            Rec op = new Rec((Map<String, ?>) o);
            ids.remove(op.s(key));
            if (op.i("operation", 0) == 1) ids.add(op.s(key));
        }
    }

    /** Scanning a house QR: the add-member one makes the account a member with the picked rights, the transfer one
     *  makes it the owner (the owner stays as a member). */
    static List<String> joinHome(Rec s) {
        Rec h = one(homes, "homeId", s.s("joinHome").isEmpty() ? s.s("transferHome") : s.s("joinHome"), "家庭");
        if (!sees(h)) h.list("members").add(user);
        if (!s.s("transferHome").isEmpty() && !h.is("owner", user)) {
            h.list("members").remove(user);
            h.list("members").add(h.s("owner"));
            h.put("owner", user);
        }
        h.rec("rights").put(user, s.rec("rights"));
        return new ArrayList<>();
    }

    static Fail fail(int code, String msg) {
        return new Fail(code, msg);
    }

    /**
     * Ids are a prefix plus one counter shared by every table and by orderNo and message ids, so
     * the first home and device of a process come out as, say, home1 and iot2. The counter
     * restarts at 1 in each new process, unlike the cloud's generated ids.
     */
    static String id(String prefix) {
        return prefix + (++seq);
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static Rec add(List<Rec> table, Rec r) {
        table.add(r);
        return r;
    }

    static List<Rec> where(List<Rec> table, Predicate<Rec> test) {
        List<Rec> l = new ArrayList<>();
        for (Rec r : table) if (test.test(r)) l.add(r);
        return l;
    }

    static List<Rec> map(List<Rec> l, Function<Rec, Rec> f) {
        List<Rec> out = new ArrayList<>();
        for (Rec r : l) out.add(f.apply(r));
        return out;
    }

    static List<Rec> sorted(List<Rec> l) {
        l.sort(Comparator.comparingLong(x -> x.l("orderNo")));
        return l;
    }

    static Rec one(List<Rec> table, String key, String value, String what) {
        for (Rec r : table) if (r.is(key, value)) return r;
        throw fail(404, what + "不存在");
    }

    /** Ids of a list param; an element that is an object gives its iotId (e.g. deviceList). */
    @SuppressWarnings("unchecked")
    static List<String> ids(Rec p, String key) {
        List<String> l = new ArrayList<>();
        for (Object o : p.list(key)) l.add(o instanceof Map ? new Rec((Map<String, ?>) o).s("iotId") : String.valueOf(o));
        return l;
    }

    /** One page of rows: {key: [...], total, pageNo, pageSize}; without a pageSize, all rows. */
    static Rec page(String key, List<Rec> rows, Rec p) {
        int size = p.i("pageSize", 0), no = size > 0 ? Math.max(1, p.i("pageNo", 1)) : 1;
        if (size <= 0) size = rows.size();
        int from = Math.min(rows.size(), (no - 1) * size);
        return new Rec().with(key, new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size))),
                "total", rows.size(), "pageNo", no, "pageSize", size);
    }

    static Rec me() {
        for (Rec u : users) if (u.is("identityId", user)) return u;
        return add(users, new Rec().with("identityId", user));
    }

    static boolean sees(Rec home) {
        return home.is("owner", user) || home.list("members").contains(user);
    }

    static boolean seesHome(String homeId) {
        return !where(homes, h -> h.is("homeId", homeId) && sees(h)).isEmpty();
    }

    static Rec home(String homeId) {
        Rec h = one(homes, "homeId", homeId, "家庭");
        if (!sees(h)) throw fail(403, "没有权限访问该家庭");
        return h;
    }

    static String homeOf(Rec p) {
        return home(p.s("homeId").isEmpty() ? p.need("groupId") : p.s("homeId")).s("homeId");
    }

    /** The account's current home: the one it set, else its first home, else "". */
    static String current() {
        for (Rec h : homes) if (h.is("homeId", me().s("currentHome")) && sees(h)) return h.s("homeId");
        for (Rec h : homes) if (sees(h)) return h.s("homeId");
        return "";
    }

    static Rec homeOut(Rec h) {
        List<Rec> ds = inHome(h.s("homeId"));
        return new Rec(h).with("myRole", h.is("owner", user) ? "ADMIN" : "MEMBER", "isCurrentHome", h.is("homeId", current()),
                "roomCnt", where(rooms, r -> r.is("homeId", h.s("homeId"))).size(), "deviceCnt", ds.size(),
                "deviceOnlineCnt", where(ds, d -> d.i("status", 0) == 1).size());
    }

    static String dropHome(Rec h) {
        String id = h.s("homeId");
        Predicate<Rec> in = x -> x.is("homeId", id);
        rooms.removeIf(in);
        groups.removeIf(in);
        scenes.removeIf(in);
        logs.removeIf(in);
        for (Rec d : where(devices, in)) d.with("homeId", "", "roomId", "");
        homes.remove(h);
        return id;
    }

    /** The room named by roomId (and homeId when given), in a home the account sees. */
    static Rec room(Rec p) {
        Rec r = one(rooms, "roomId", p.need("roomId"), "房间");
        if (p.containsKey("homeId") && !r.is("homeId", p.s("homeId"))) throw fail(404, "房间不存在");
        home(r.s("homeId"));
        return r;
    }

    static Rec roomOut(Rec r) {
        return new Rec(r).with("deviceCnt", where(devices, d -> d.is("roomId", r.s("roomId"))).size());
    }

    static Rec product(String pk) {
        Rec p = PRODUCTS.get(pk);
        if (p == null) throw fail(404, "产品不存在：" + pk);
        return p;
    }

    static List<Rec> inHome(String homeId) {
        return where(devices, d -> d.is("homeId", homeId));
    }

    static Rec bindOf(String iotId) {
        for (Rec b : binds) if (b.is("iotId", iotId) && b.is("identityId", user)) return b;
        return null;
    }

    static Rec binding(String iotId, String identity, int owned) {
        return new Rec().with("recordId", id("bind"), "iotId", iotId, "identityId", identity, "identityAlias", identity,
                "owned", owned, "bindTime", now());
    }

    static boolean visible(Rec d) {
        return bindOf(d.s("iotId")) != null || seesHome(d.s("homeId"));
    }

    /** A device bound to the account or in a home it sees. */
    static Rec device(String iotId) {
        Rec d = one(devices, "iotId", iotId, "设备");
        if (!visible(d)) throw fail(404, "设备不存在");
        return d;
    }

    /** A device the account owns (owned 1). */
    static Rec mine(String iotId) {
        Rec d = device(iotId), b = bindOf(iotId);
        if (b == null || b.i("owned", 0) != 1) throw fail(403, "只有设备管理员可以操作");
        return d;
    }

    static List<Rec> owned() {
        return where(devices, d -> bindOf(d.s("iotId")) != null && bindOf(d.s("iotId")).i("owned", 0) == 1);
    }

    /** A device as the lists show it to the account: its record plus owned and room. */
    static Rec dev(Rec d) {
        Rec b = bindOf(d.s("iotId"));
        String roomName = "";
        for (Rec r : rooms) if (r.is("roomId", d.s("roomId"))) roomName = r.s("name");
        return new Rec(d).with("owned", b == null ? 0 : b.get("owned"), "roomName", roomName,
                "roomInfo", new Rec().with("spaceId", d.s("roomId"), "spaceName", roomName));
    }

    /** The account's unbind: the owner's removes the device and every binding, a sharee's only its own. */
    static String unbind(Rec d) {
        String iot = d.s("iotId");
        Rec b = bindOf(iot);
        if (b == null) throw fail(403, "设备未绑定到当前账号");
        if (b.i("owned", 0) != 1) {
            binds.remove(b);
            return iot;
        }
        binds.removeIf(x -> x.is("iotId", iot));
        leaveGroup(iot);
        devices.remove(d);
        return iot;
    }

    static Rec group(Rec p) {
        Rec g = one(groups, "controlGroupId", p.need("controlGroupId"), "组控");
        if (p.containsKey("homeId") && !g.is("homeId", p.s("homeId"))) throw fail(404, "组控不存在");
        home(g.s("homeId"));
        return g;
    }

    static Rec groupOf(String iotId) {
        for (Rec g : groups) if (g.list("iotIdList").contains(iotId)) return g;
        return null;
    }

    static void leaveGroup(String iotId) {
        for (Rec g : groups) g.list("iotIdList").remove(iotId);
    }

    /** The members of a group: devices of the home and product, in no other group. */
    static List<String> members(String homeId, String pk, Rec self, Rec p) {
        List<String> l = ids(p, "iotIdList");
        if (l.isEmpty()) throw fail(400, "缺少参数：iotIdList");
        for (String iot : l) {
            Rec d = one(devices, "iotId", iot, "设备"), g = groupOf(iot);
            if (!d.is("homeId", homeId) || !d.is("productKey", pk)) throw fail(400, "设备不属于该家庭或该产品：" + iot);
            if (g != null && g != self) throw fail(400, "设备已在其他组控中：" + iot);
        }
        return l;
    }

    static Rec share(List<String> iots, List<String> homeIds, List<String> roomIds) {
        return add(shares, new Rec().with("qrKey", id("THING_SHARE_"), "sharer", user, "iotIdList", iots, "homeIds", homeIds,
                "roomIds", roomIds, "createMillis", now()));
    }

    static List<Rec> messages(Rec q) {
        return where(messages, m -> m.is("identityId", user) && m.is("type", q.containsKey("type") ? q.s("type") : m.s("type"))
                && m.is("messageType", q.containsKey("messageType") ? q.s("messageType") : m.s("messageType"))
                && m.i("isRead", 0) == q.i("isRead", m.i("isRead", 0)));
    }

    static Rec scene(Rec p) {
        Rec s = one(scenes, "id", p.need("sceneId"), "场景");
        home(s.s("homeId"));
        return s;
    }

    @SuppressWarnings("unchecked")
    static String actionIot(Object action) {
        Rec a = action instanceof Map ? new Rec((Map<String, ?>) action) : new Rec();
        return a.rec("params").s("iotId").isEmpty() ? a.s("iotId") : a.rec("params").s("iotId");
    }

    @SuppressWarnings("unchecked")
    static Rec actionParams(Object action) {
        return (action instanceof Map ? new Rec((Map<String, ?>) action) : new Rec()).rec("params");
    }

    /** Sets the items on the device through its panel (PanelDevice), whose subscribers see them. */
    static void setOnPanel(String iotId, Rec items) {
        // The set reaches only PanelDevice subscribers in this process, never a device, and its
        // result is ignored, unlike the cloud, which forwards property sets to the device.
        new PanelDevice(iotId).setProperties(new JSONObject(new Rec().with("iotId", iotId, "items", items)).toString(),
                (success, data) -> {
                });
    }

    /** The gateway (WG1303A or 智能家居控制主机) in the home, or "". */
    static String gatewayIn(String homeId) {
        for (Rec d : inHome(homeId)) if (GATEWAYS.contains(d.s("productKey"))) return d.s("iotId");
        return "";
    }

    /** firmware.json: productKey -> published version. */
    static Rec published() {
        try {
            JSONObject o = new JSONObject(new String(Files.readAllBytes(FIRMWARE.toPath()), StandardCharsets.UTF_8));
            Rec r = new Rec();
            for (Iterator<String> k = o.keys(); k.hasNext(); ) {
                String pk = k.next();
                r.put(pk, o.getString(pk));
            }
            return r;
        } catch (IOException | org.json.JSONException e) {
            throw fail(500, "固件列表不可用：" + e.getMessage());
        }
    }

    /** Dotted versions compared part by part; a blank version is never older. */
    static boolean older(String version, String than) {
        if (version.isEmpty() || than.isEmpty()) return false;
        String[] a = version.split("\\."), b = than.split("\\.");
        for (int n = 0; n < Math.max(a.length, b.length); n++) {
            int x = n < a.length ? Integer.parseInt(a[n]) : 0, y = n < b.length ? Integer.parseInt(b[n]) : 0;
            if (x != y) return x < y;
        }
        return false;
    }

    static Rec actionDevice(Rec scene, String iotId) {
        for (Rec d : devices) if (d.is("iotId", iotId) && d.is("homeId", scene.s("homeId"))) return d;
        return null;
    }

    /** A scene as lists show it: valid while every device its actions name is still in its home. */
    static Rec sceneOut(Rec s) {
        boolean valid = true;
        for (Object a : s.list("actions")) if (!actionIot(a).isEmpty() && actionDevice(s, actionIot(a)) == null) valid = false;
        return new Rec(s).with("valid", valid);
    }
}
