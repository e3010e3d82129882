/*
 * Requests reach handle, which serves stored bytes for media/ paths and otherwise picks the last
 * ENDPOINTS prefix that matches, then merges parameters from name/value path segments, the query
 * and a form or multipart body, later ones overwriting earlier. Under the instance lock it records
 * those parameters for lastRequest, then either renders the document page as HTML or runs call and
 * wraps its data, or a Fail's code, in a JSON envelope whose check_sum is the MD5 hex of
 * result_data's text. Calls other than login and checkUpdate need a token from login, and orders
 * move only along fixed states: create gives 3, confirm 1 to 2, cancel 2 to 1, update 2 to 3,
 * dispatch 3 to 4.
 */
package com.hn.stub.backend;

// Stand-in for the freight backend, for tests and local runs. It is not the real service: a small
// HTTP server on 127.0.0.1 that keeps its state in memory, seeded from /backend/seed.json, and
// answers each call of BaseApi's endpoint table from that state and the request.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.*;
import java.net.*;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class FreightServer {
    public static final int OK = 200000, BAD_REQUEST = 400001, UNAUTHORIZED = 401001,
            NOT_FOUND = 404001, CONFLICT = 409001;

    private static final String[] ENDPOINTS = {
            "agent/login/login/", "agent/login/logout/",
            "agent/order/getOrderDetails/", "agent/order/getHandlingOrders/", "agent/order/getHistoryOrders/",
            "agent/agent/getServiceCompanies/", "agent/order/createOrder/", "agent/order/updateOrder/",
            "agent/order/confirmOrder/", "agent/order/cancelOrder/", "agent/order/dispatchOrder/",
            "agent/order/changeServiceCompany/", "agent/agent/getProfile/", "agent/agent/uploadHeadPortrait/",
            "shipper/pkg/checkUpdate/",
            "agent/order/document/"}; // the page an order's document_url points at
    /** The order form's keys (ExpressOrderBuilder.toMap without sn). */
    private static final List<String> FORM_KEYS = Arrays.asList("delivery_date", "delivery_province",
            "delivery_city", "receiver_province", "receiver_city", "need_delivery_receipt", "need_receiver_receipt",
            "consignor_name", "consignor_company", "consignor_phonenumber", "consignor_address", "receiver_name",
            "receiver_company", "receiver_phonenumber", "receiver_address", "goods_name", "goods_packaging",
            "goods_amount", "goods_weight", "goods_volume", "goods_value", "picking_up_option", "payment_option",
            "collection_on_delivery", "charge_freight", "charge_value_insurance", "charge_delivery",
            "charge_reception", "remark");
    private static final List<String> REQUIRED_KEYS = Arrays.asList("consignor_name", "consignor_phonenumber",
            "delivery_city", "receiver_city");
    /** What the lists send: Shipment's and Waybill's fields. */
    private static final List<String> LIST_KEYS = Arrays.asList("id", "sn", "state", "document_url",
            "created_time", "consignor_name", "consignor_phonenumber", "service_line", "service_agent_id",
            "logistics_confirm", "unloaded_time", "received_time");

    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private JSONObject state;
    private final Map<String, String> tokens = new HashMap<>();          // auth_token -> user_id
    private final Map<String, byte[]> media = new HashMap<>();           // key -> bytes
    private final Map<String, Map<String, String>> lastRequests = new HashMap<>();
    private long nextSn;
    private long nextId;

    /** An answer with a result code other than success. */
    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code) {
            super(null, null, false, false);
            this.code = code;
        }
    }

    private FreightServer(HttpServer http) {
        this.http = http;
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free port. */
    public static FreightServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        FreightServer server = new FreightServer(http);
        server.reset();
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        FreightServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.baseUrl());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Reloads the seed: orders, agents, companies and media as shipped; no one is logged in. */
    public synchronized void reset() {
        try (InputStream in = FreightServer.class.getResourceAsStream("/backend/seed.json")) {
            state = new JSONObject(new String(in.readAllBytes(), UTF_8));
            tokens.clear();
            media.clear();
            lastRequests.clear();
            JSONObject seedMedia = (JSONObject) state.remove("media");
            for (String key : keys(seedMedia)) media.put(key, Base64.getDecoder().decode(seedMedia.getString(key)));
            nextSn = 0;
            nextId = 0;
            for (JSONObject o : list("orders")) {
                nextSn = Math.max(nextSn, Long.parseLong(o.getString("sn")) + 1);
                nextId = Math.max(nextId, Long.parseLong(o.getString("id")) + 1);
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot load /backend/seed.json", e);
        }
    }

    /** The stored order (live object), or null. */
    public synchronized JSONObject order(String sn) {
        for (JSONObject o : list("orders")) {
            if (o.optString("sn").equals(sn)) return o;
        }
        return null;
    }

    /** The last request's params for an endpoint, given as its path or its last segment ("login"). */
    public synchronized Map<String, String> lastRequest(String endpoint) {
        Map<String, String> p = lastRequests.get(lastSegment(endpoint));
        return p == null ? null : new LinkedHashMap<>(p);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
            if (path.startsWith("media/")) {
                byte[] b;
                synchronized (this) {
                    b = media.get(URLDecoder.decode(path.substring(6), UTF_8));
                }
                if (b == null) send(ex, 404, "text/plain", "not found");
                else send(ex, 200, Objects.requireNonNullElse(URLConnection.guessContentTypeFromStream(
                        new ByteArrayInputStream(b)), "application/octet-stream"), b);
                return;
            }
            String endpoint = null;
            for (String e : ENDPOINTS) {
                if ((path + "/").startsWith(e)) endpoint = e;
            }
            if (endpoint == null) {
                send(ex, 404, "text/plain", "not found");
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            String[] seg = path.substring(Math.min(path.length(), endpoint.length())).split("/+");
            for (int i = seg[0].isEmpty() ? 1 : 0; i < seg.length; i += 2) {
                params.put(URLDecoder.decode(seg[i], UTF_8), i + 1 < seg.length ? URLDecoder.decode(seg[i + 1], UTF_8) : "");
            }
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/")) {
                parseMultipart(body, type, params, files);
            } else if (body.length > 0) {
                parseForm(new String(body, UTF_8), params);
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            String mediaBase = (host == null ? baseUrl() : "http://" + host + "/") + "media/";
            String name = lastSegment(endpoint);
            synchronized (this) {
                lastRequests.put(name, params);
                if (name.equals("document")) {
                    try {
                        send(ex, 200, "text/html; charset=utf-8", document(params));
                    } catch (Fail f) {
                        send(ex, f.code / 1000, "text/plain", Integer.toString(f.code));
                    }
                    return;
                }
                int code = OK;
                JSONObject data;
                try {
                    data = call(name, params, files, mediaBase);
                } catch (Fail f) {
                    code = f.code;
                    data = new JSONObject();
                }
                JSONObject resultData = new JSONObject()
                        .put("result_code", new JSONObject().put("code", code)).put("data", data);
                JSONObject answer = new JSONObject()
                        .put("request_id", params.containsKey("request_id") ? params.get("request_id") : hex(8))
                        .put("response_id", hex(8))
                        .put("request_time", System.currentTimeMillis() / 1000)
                        .put("result_data", resultData)
                        .put("check_sum", md5(resultData.toString()));
                send(ex, 200, "application/json; charset=utf-8", answer.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) out.write(body);
        }
    }

    private static void parseForm(String raw, Map<String, String> params) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
    }

    /** Text parts go to params; file parts to files (and their file name to params). */
    private static void parseMultipart(byte[] body, String type, Map<String, String> params,
                                       Map<String, byte[]> files) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!bm.find()) return;
        byte[] delim = ("--" + bm.group(1)).getBytes(ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2; // past the delimiter and its CRLF (or "--")
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            Matcher name = Pattern.compile(";\\s*name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (name.find()) {
                if (file.find()) {
                    files.put(name.group(1), content);
                    params.put(name.group(1), file.group(1));
                } else {
                    params.put(name.group(1), new String(content, UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ---- the calls ----

    private JSONObject call(String name, Map<String, String> p, Map<String, byte[]> files, String mediaBase)
            throws Exception {
        if (name.equals("login")) return login(p);
        if (name.equals("checkUpdate")) return new JSONObject().put("has_update", 0);
        JSONObject agent = agentFor(p);
        String uid = agent.getString("user_id");
        JSONObject o;
        switch (name) {
            case "logout":
                tokens.remove(p.get("auth_token"));
                return new JSONObject();
            case "getHandlingOrders":
            case "getHistoryOrders": {
                boolean handling = name.equals("getHandlingOrders");
                int from = handling ? 1 : 2, to = handling ? 5 : 7;
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject each : list("orders")) {
                    int s = each.getInt("state");
                    if (each.optString("agent_id").equals(uid) && s >= from && s <= to) rows.add(each);
                }
                rows.sort(Comparator.comparingLong((JSONObject r) -> -r.optLong("created_time")));
                List<JSONObject> views = new ArrayList<>();
                for (JSONObject r : rows) views.add(view(r, LIST_KEYS));
                return page(views, p);
            }
            case "getOrderDetails":
                return view(order(uid, p), null);
            case "createOrder":
                check(null, p);
                o = new JSONObject().put("id", Long.toString(nextId++)).put("sn", Long.toString(nextSn++))
                        .put("agent_id", uid).put("state", 3).put("created_time", System.currentTimeMillis() / 1000);
                o.put("document_url", "agent/order/document/sn/" + o.getString("sn") + "/");
                store(o, p);
                state.getJSONArray("orders").put(o);
                return new JSONObject().put("sn", o.getString("sn")).put("state", 3);
            case "updateOrder":
                o = order(uid, p);
                check(o, p);
                step(o, 2, 3);
                store(o, p);
                break;
            case "confirmOrder":
                o = step(order(uid, p), 1, 2);
                break;
            case "cancelOrder":
                o = step(order(uid, p), 2, 1);
                break;
            case "dispatchOrder": {
                JSONObject company = company(p.get("service_agent_id"));
                o = step(order(uid, p), 3, 4);
                o.put("service_agent_id", company.getString("id")).put("logistics_confirm", 0);
                break;
            }
            case "changeServiceCompany": {
                JSONObject company = company(p.get("service_agent_id"));
                o = order(uid, p);
                if (o.getInt("state") != 4 || o.optInt("logistics_confirm", 0) != 0) throw new Fail(CONFLICT);
                o.put("service_agent_id", company.getString("id"));
                break;
            }
            case "getServiceCompanies":
                return page(companies(p.get("receiver_province"), p.get("receiver_city")), p);
            case "getProfile": {
                JSONObject profile = new JSONObject(agent.getJSONObject("profile").toString());
                String key = profile.optString("head_photo_key", "");
                if (!key.isEmpty()) profile.put("head_photo_url", mediaBase + key);
                return profile;
            }
            case "uploadHeadPortrait": {
                byte[] bytes = files.get("data");
                if (bytes == null || bytes.length == 0) throw new Fail(BAD_REQUEST);
                String key = "head_" + hex(8) + ".jpg";
                media.put(key, bytes);
                agent.getJSONObject("profile").put("head_photo_key", key);
                return new JSONObject().put("head_photo_key", key).put("head_photo_url", mediaBase + key);
            }
            default:
                throw new Fail(NOT_FOUND);
        }
        return new JSONObject().put("sn", o.getString("sn")).put("state", o.getInt("state"));
    }

    private JSONObject login(Map<String, String> p) throws Exception {
        String phone = p.get("phonenumber"), digest = p.get("password");
        for (JSONObject agent : list("agents")) {
            if (agent.getString("phonenumber").equals(phone) && agent.getString("password").equalsIgnoreCase(digest)) {
                String token = hex(16);
                tokens.put(token, agent.getString("user_id"));
                return new JSONObject().put("user_id", agent.getString("user_id")).put("auth_token", token);
            }
        }
        throw new Fail(BAD_REQUEST);
    }

    private JSONObject agentFor(Map<String, String> p) throws Exception {
        String uid = tokens.get(p.get("auth_token"));
        for (JSONObject agent : list("agents")) {
            if (agent.getString("user_id").equals(uid)) return agent;
        }
        throw new Fail(UNAUTHORIZED);
    }

    private JSONObject order(String uid, Map<String, String> p) {
        String sn = p.get("sn");
        if (empty(sn)) throw new Fail(BAD_REQUEST);
        JSONObject o = order(sn);
        if (o == null || !o.optString("agent_id").equals(uid)) throw new Fail(NOT_FOUND);
        return o;
    }

    private static JSONObject step(JSONObject o, int from, int to) throws Exception {
        if (o.getInt("state") != from) throw new Fail(CONFLICT);
        return o.put("state", to);
    }

    /** The fields the lists need must be there once the form is stored. */
    private static void check(JSONObject o, Map<String, String> p) {
        for (String key : REQUIRED_KEYS) {
            if (empty(p.containsKey(key) ? p.get(key) : o == null ? "" : o.optString(key, ""))) {
                throw new Fail(BAD_REQUEST);
            }
        }
    }

    /** Stores the form's fields as sent (strings), and the service line they make. */
    private static void store(JSONObject o, Map<String, String> p) throws Exception {
        for (String key : FORM_KEYS) {
            if (p.containsKey(key)) o.put(key, p.get(key));
        }
        o.put("service_line", o.optString("delivery_city") + "~" + o.optString("receiver_city"));
    }

    private JSONObject company(String id) throws Exception {
        for (JSONObject c : list("companies")) {
            if (c.getString("id").equals(id)) return c;
        }
        throw new Fail(empty(id) ? BAD_REQUEST : NOT_FOUND);
    }

    /** Companies serving the city, else any city of the province, else all. */
    private List<JSONObject> companies(String province, String city) throws Exception {
        List<String> wanted = new ArrayList<>();
        JSONObject group = state.getJSONObject("cities").optJSONObject(empty(province) ? "" : province);
        if (!empty(city)) wanted.add(city);
        else if (group != null) wanted.addAll(keys(group.getJSONObject("cities")));
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject c : list("companies")) {
            List<String> lines = Arrays.asList(c.optString("service_lines").split("~"));
            if (empty(city) && empty(province) || !Collections.disjoint(lines, wanted)) result.add(c);
        }
        return result;
    }

    /** An order as answered: the given keys (all when null) plus the company's name and phone. */
    private JSONObject view(JSONObject o, List<String> keys) throws Exception {
        JSONObject v = new JSONObject();
        for (String k : keys != null ? keys : keys(o)) {
            if (o.has(k) && !k.equals("agent_id")) v.put(k, o.get(k));
        }
        JSONObject c = o.has("service_agent_id") ? company(o.getString("service_agent_id")) : null;
        v.put("service_agent_name", c == null ? "" : c.getString("name"));
        v.put("service_agent_phonenumber", c == null ? "" : c.getString("contact_phonenumber"));
        return v;
    }

    private static JSONObject page(List<JSONObject> rows, Map<String, String> p) throws Exception {
        int size = Math.max(1, intOf(p.get("page_size"), 20));
        int current = Math.max(1, intOf(p.get("page"), 1));
        JSONArray data = new JSONArray();
        for (int i = (current - 1) * size; i < Math.min(rows.size(), current * size); i++) data.put(rows.get(i));
        return new JSONObject().put("total", rows.size()).put("total_page", (rows.size() + size - 1) / size)
                .put("current_page", current).put("page_size", size).put("data", data);
    }

    /** The page an order's document_url opens: its stored fields as a table. */
    private String document(Map<String, String> p) throws Exception {
        JSONObject v = view(order(agentFor(p).getString("user_id"), p), null);
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(v.getString("sn"))).append("</title></head><body><table>");
        for (String k : keys(v)) {
            html.append("<tr><td>").append(escape(k)).append("</td><td>")
                    .append(escape(String.valueOf(v.get(k)))).append("</td></tr>");
        }
        return html.append("</table></body></html>").toString();
    }

    // ---- small helpers ----

    private List<JSONObject> list(String name) {
        JSONArray array = state.optJSONArray(name);
        List<JSONObject> result = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) result.add(array.optJSONObject(i));
        return result;
    }

    private static List<String> keys(JSONObject o) {
        List<String> result = new ArrayList<>();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) result.add(it.next());
        return result;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String lastSegment(String endpoint) {
        String s = endpoint.replaceAll("/+$", "");
        return s.substring(s.lastIndexOf('/') + 1);
    }

    private static int intOf(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return toHex(b);
    }

    private static String md5(String s) throws Exception {
        return toHex(MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8)));
    }

    private static String toHex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
