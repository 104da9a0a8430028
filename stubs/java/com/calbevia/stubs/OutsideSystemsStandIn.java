package com.calbevia.stubs;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * 替身：服务按 URL 调用的外部系统（聚合支付中台、用户中心、支付系统）。
 * 从 JSON 数据文件作答，按请求参数筛选数据行；分账请求每个 outSharingNo 回 PROCESSING；
 * 转账只从 merchantPayInfos 里有的商户号付款，回新的支付单号和时间，其他商户号拒绝。
 */
public class OutsideSystemsStandIn {

    /** 数据文件内容：表名 -> 数据行，测试可直接增改 */
    public static JSONObject data = new JSONObject();

    public static HttpServer start(int port, File dataFile) throws Exception {
        data = JSONObject.parseObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", OutsideSystemsStandIn::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) {
        try {
            Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (body.contains("=") && !body.startsWith("{")) {
                params.putAll(params(body));
            }
            String adminUserId = exchange.getRequestHeaders().getFirst("adminUserId");
            if (adminUserId != null) {
                params.put("adminUserId", adminUserId);
            }
            JSONObject resp = answer(exchange.getRequestURI().getPath(), params, body);
            byte[] bytes = resp.toJSONString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
            exchange.close();
        }
    }

    private static JSONObject answer(String path, Map<String, String> params, String body) {
        switch (path) {
            case "/payMch/getMiddlePayApply":
                return ok(rows("payApplies", params, "payMchId", "payMchId", "applyCode", "applyCode"));
            case "/payMch/getMiddlePayApplyBetch":
                return ok(rows("payApplies", params, "payMchIds", "payMchId"));
            case "/payMch/getMiddleThirdMch":
                return ok(rows("thirdMchs", params, "payMchId", "payMchId"));
            case "/channel_bill/getBillsByDate":
                return ok(rows("channelBills", params, "contrastDate", "contrastDate", "merchantIds", "merchantId"));
            case "/adminuser/getAdminUserShopListByAdminUserId":
                // 用户中心按 Result 作答：成功码 200
                return result(200, rows("adminShops", params, "adminUserId", "adminUserId"));
            case "/payment/getPayType":
                return ok(rows("merchantPayInfos", params, "merchantId", "merchantId", "merchantNum", "merchantNum"));
            case "/finance/getOpenId":
                List<JSONObject> found = rows("openIds", params, "phone", "phone", "merchantNum", "merchantNum");
                return found.isEmpty() ? fail("no openId") : ok(found.get(0).getString("openId"));
            case "/payment/sharing":
                Map<String, String> processing = new HashMap<>();
                JSONObject.parseObject(body).getJSONArray("profitSharingVOList")
                        .forEach(vo -> processing.put(((JSONObject) vo).getString("outSharingNo"), "PROCESSING"));
                return ok(processing);
            case "/payment/transfer":
                String merchantNum = JSONObject.parseObject(body).getString("merchantNum");
                if (rows("merchantPayInfos", Map.of("merchantNum", merchantNum), "merchantNum", "merchantNum").isEmpty()) {
                    return fail("unknown merchantNum " + merchantNum);
                }
                JSONObject payment = new JSONObject();
                payment.put("paymentNo", UUID.randomUUID().toString().replace("-", ""));
                payment.put("paymentTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                return ok(payment);
            default:
                return fail("unknown path " + path);
        }
    }

    /** 表中各筛选字段都与请求参数相符的行；参数可为逗号分隔的多个值，未给的参数不筛选 */
    private static List<JSONObject> rows(String table, Map<String, String> params, String... paramToField) {
        JSONArray rows = data.getJSONArray(table);
        if (rows == null) {
            return new JSONArray().toJavaList(JSONObject.class);
        }
        return rows.toJavaList(JSONObject.class).stream().filter(row -> {
            for (int i = 0; i < paramToField.length; i += 2) {
                String value = params.get(paramToField[i]);
                if (value != null && !value.isEmpty()
                        && !Arrays.asList(value.split(",")).contains(row.getString(paramToField[i + 1]))) {
                    return false;
                }
            }
            return true;
        }).collect(Collectors.toList());
    }

    private static Map<String, String> params(String query) {
        Map<String, String> params = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            String key = URLDecoder.decode(kv[0], StandardCharsets.UTF_8);
            String value = kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
            params.merge(key, value, (a, b) -> a + "," + b);
        }
        return params;
    }

    private static JSONObject ok(Object data) {
        return result("1", data);
    }

    private static JSONObject result(Object code, Object data) {
        JSONObject resp = new JSONObject();
        resp.put("code", code);
        resp.put("data", data);
        return resp;
    }

    private static JSONObject fail(String msg) {
        JSONObject resp = new JSONObject();
        resp.put("code", "0");
        resp.put("msg", msg);
        return resp;
    }
}
