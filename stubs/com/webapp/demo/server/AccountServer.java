/* Stand-in for the company's account server that ApiFactory calls: a small HTTP server on 127.0.0.1 with the
   accounts in memory. start() points ApiFactory at it (system property "account.server"). SMS codes are logged,
   never returned: the checkcode call decides and answers the randomID that the password step sends back; a login
   answers an auth code that OpenAccountService.authCodeLogin takes.
   Start it inside the process (Robolectric sandbox) that runs the app, so both see the same codes. */
package com.webapp.demo.server;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AccountServer {
    private static final String TAG = "AccountServer";
    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();
    /** account -> MD5 password */
    private static final Map<String, String> ACCOUNTS = new ConcurrentHashMap<>();
    /** "register:" / "reset:" + account -> code sent */
    private static final Map<String, SmsCode> CODES = new ConcurrentHashMap<>();
    /** auth code -> account */
    private static final Map<String, String> AUTH_CODES = new ConcurrentHashMap<>();
    private static HttpServer server;

    static class SmsCode {
        int registeredCode = 100000 + RANDOM.nextInt(900000);
        String randomID = UUID.randomUUID().toString();
        transient boolean checked;
    }

    /** Starts the server (once per process) and returns its base URL. */
    public static synchronized String start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            server.createContext("/", AccountServer::handle);
            server.start();
        }
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty("account.server", url);
        return url;
    }

    /** The account an auth code was issued for (each code signs in once), or null. */
    public static String takeAuthCode(String authCode) {
        return authCode == null ? null : AUTH_CODES.remove(authCode);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        JsonObject data;
        try (InputStreamReader body = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(body).getAsJsonObject().getAsJsonObject("data");
        }
        String account = data.get("account").getAsString();
        Map<String, Object> result;
        switch (exchange.getRequestURI().getPath()) {
            case "/user/login":
                result = login(account, data.get("password").getAsString());
                break;
            case "/user/registered/code":
                result = ACCOUNTS.containsKey(account) ? result(400, "该账号已注册", null) : sendCode("register:", account);
                break;
            case "/user/registered/checkcode":
                result = checkCode("register:" + account, data.get("code").getAsInt());
                break;
            case "/user/registered/user":
                result = setPassword("register:", account, data);
                break;
            case "/user/password/code":
                result = ACCOUNTS.containsKey(account) ? sendCode("reset:", account) : result(404, "该账号未注册", null);
                break;
            case "/user/password/checkcode":
                result = checkCode("reset:" + account, data.get("code").getAsInt());
                break;
            case "/user/password/reset":
                result = setPassword("reset:", account, data);
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] bytes = GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, Object> login(String account, String password) {
        if (!password.equals(ACCOUNTS.get(account))) {
            return result(401, "账号或密码错误", null);
        }
        String authCode = UUID.randomUUID().toString();
        AUTH_CODES.put(authCode, account);
        Map<String, Object> token = new LinkedHashMap<>();
        token.put("authCode", authCode);
        return result(200, "登录成功", token);
    }

    private static Map<String, Object> sendCode(String purpose, String account) {
        SmsCode code = new SmsCode();
        CODES.put(purpose + account, code);
        Log.i(TAG, "SMS code for " + account + ": " + code.registeredCode);
        return result(200, "验证码已发送", null);
    }

    private static Map<String, Object> checkCode(String key, int code) {
        SmsCode sent = CODES.get(key);
        if (sent == null || sent.registeredCode != code) {
            return result(400, "验证码错误", null);
        }
        sent.checked = true;
        return result(200, "验证成功", sent);
    }

    private static Map<String, Object> setPassword(String purpose, String account, JsonObject data) {
        SmsCode sent = CODES.get(purpose + account);
        if (sent == null || !sent.checked || !sent.randomID.equals(data.get("randomID").getAsString())) {
            return result(400, "请重新获取验证码", null);
        }
        CODES.remove(purpose + account);
        ACCOUNTS.put(account, data.get("userpass").getAsString());
        return result(200, "register:".equals(purpose) ? "注册成功" : "密码已重置", null);
    }

    private static Map<String, Object> result(int resultCode, String msg, Object data) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("resultCode", resultCode);
        result.put("msg", msg);
        result.put("data", data);
        return result;
    }
}
