/*
 * Stand-in for the app's backend, which can't be had here: one HTTP server on loopback standing for both hosts
 * the app names (app.example and api.example). start() points the JVM's http.proxyHost / http.proxyPort at it,
 * so the app's own URLs reach it as absolute URLs; it answers the five calls by path from its own state:
 * users, stores seeded from stores.txt, and each user's red packets. Any *.png path gets head.png.
 */
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackendStub {
    private static final String DIR = "stubs/backend/";
    private final HttpServer server;
    private final List<Map<String, Object>> users = new ArrayList<>();
    private final List<Map<String, Object>> stores = new ArrayList<>();
    private final Map<Object, Integer> packetsLeft = new HashMap<>();
    private final List<Map<String, Object>> records = new ArrayList<>();

    public BackendStub() throws IOException {
        List<String> lines = Files.readAllLines(Paths.get(DIR + "stores.txt"));
        String[] keys = lines.get(0).substring(1).split("\t");
        for (String line : lines.subList(1, lines.size())) {
            Map<String, Object> store = new LinkedHashMap<>();
            String[] values = line.split("\t");
            for (int i = 0; i < keys.length; i++) {
                store.put(keys[i], values[i]);
            }
            store.put("createTime", System.currentTimeMillis());
            packetsLeft.put(store.get("sId"), Integer.parseInt((String) store.remove("packets")));
            stores.add(store);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        if (path.endsWith(".png")) {
            body = Files.readAllBytes(Paths.get(DIR + "head.png"));
        } else {
            Map<String, String> params = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            Map<String, Object> answer = answer(path.substring(path.lastIndexOf('/') + 1), params);
            body = answer == null ? new byte[0] : new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(body.length == 0 ? 404 : 200, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** What the backend answers to a call: login.do, getStores.do, and so on. */
    public synchronized Map<String, Object> answer(String call, Map<String, String> p) {
        if (call.equals("login.do")) {
            String mobile = p.getOrDefault("mobile", "");
            if (mobile.isEmpty()) {
                return reply("1", "手机号不能为空", null);
            }
            Map<String, Object> user = find(users, "mobile", mobile);
            if (user == null) {
                user = new LinkedHashMap<>();
                user.put("uId", String.valueOf(users.size() + 1));
                user.put("mobile", mobile);
                user.put("createTime", String.valueOf(System.currentTimeMillis()));
                users.add(user);
            }
            return reply("0", "登录成功", user);
        }
        String uId = p.get("uId");
        if (find(users, "uId", uId) == null) {
            return reply("1", "用户不存在", null);
        }
        if (call.equals("getStores.do")) {
            int size = Integer.parseInt(p.get("pageSize"));
            List<Map<String, Object>> page = new ArrayList<>();
            for (Map<String, Object> store : stores) {
                if (((String) store.get("title")).contains(p.getOrDefault("title", ""))) {
                    page.add(store);
                }
            }
            int from = Math.min(page.size(), Integer.parseInt(p.get("totalPage")) * size);
            page = new ArrayList<>(page.subList(from, Math.min(page.size(), from + size)));
            for (int i = 0; i < page.size(); i++) {
                Map<String, Object> store = new LinkedHashMap<>(page.get(i));
                int used = 0;
                for (Map<String, Object> record : records) {
                    if (record.get("uId").equals(uId) && record.get("sId").equals(store.get("sId")) && (Boolean) record.get("used")) {
                        used++;
                    }
                }
                store.put("useCounts", used);
                page.set(i, store);
            }
            return reply("0", "成功", page);
        }
        String sId = p.get("sId");
        Map<String, Object> store = find(stores, "sId", sId);
        if (store == null) {
            return reply("1", "商家不存在", null);
        }
        Map<String, Object> held = null;
        for (Map<String, Object> record : records) {
            if (record.get("uId").equals(uId) && record.get("sId").equals(sId)) {
                held = record;
            }
        }
        switch (call) {
            case "getStoreDetailAndRedRecord.do":
                List<Map<String, Object>> mine = new ArrayList<>();
                for (Map<String, Object> record : records) {
                    if (record.get("uId").equals(uId) && !(Boolean) record.get("used")) {
                        Map<String, Object> shown = new LinkedHashMap<>();
                        Map<String, Object> itsStore = find(stores, "sId", record.get("sId"));
                        shown.put("store", itsStore);
                        shown.put("createTime", record.get("createTime"));
                        shown.put("redPackStartTime", itsStore.get("startTime"));
                        mine.add(shown);
                    }
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("store", store);
                data.put("record", mine);
                return reply("0", "成功", data);
            case "getRedPack.do":
                if (System.currentTimeMillis() < millis((String) store.get("startTime"))) {
                    return reply("1", "还未开抢", null);
                }
                if (held != null) {
                    return reply("1", "您已经抢过这个红包了", null);
                }
                if (packetsLeft.get(sId) == 0) {
                    return reply("1", "红包已经抢完了", null);
                }
                packetsLeft.put(sId, packetsLeft.get(sId) - 1);
                Map<String, Object> record = new LinkedHashMap<>();
                record.put("uId", uId);
                record.put("sId", sId);
                record.put("createTime", System.currentTimeMillis());
                record.put("used", false);
                records.add(record);
                return reply("0", "抢到红包了", null);
            case "updateUserRedRecord.do":
                if (held == null || (Boolean) held.get("used")) {
                    return reply("1", "您没有可使用的红包", null);
                }
                held.put("used", true);
                return reply("0", "使用成功", null);
            default:
                return null;
        }
    }

    private static Map<String, Object> find(List<Map<String, Object>> rows, String key, Object value) {
        for (Map<String, Object> row : rows) {
            if (row.get(key).equals(value)) {
                return row;
            }
        }
        return null;
    }

    private static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(time, e);
        }
    }

    private static Map<String, Object> reply(String responseState, String msg, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("responseState", responseState);
        reply.put("msg", msg);
        reply.put("data", data);
        return reply;
    }
}
