/*
 * Sends a JSON string by HTTP POST and parses the response body as a fastjson JSONObject, turning
 * I/O failures into unchecked exceptions.
 */
package com.calbevia.financeservice.utils;

import com.alibaba.fastjson.JSONObject;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/**
 * HTTP(S) JSON 请求工具
 */
public class HttpsClientUtil {

    /**
     * 以 JSON 报文 POST，响应体按 JSON 解析返回
     *
     * @param url       地址
     * @param jsonParam JSON 报文
     * @return 响应 JSON
     */
    public static JSONObject doPostForJson(String url, String jsonParam) {
        HttpPost post = new HttpPost(url);
        // ContentType.APPLICATION_JSON encodes the body as UTF-8 and sets that content type
        // header.
        post.setEntity(new StringEntity(jsonParam, ContentType.APPLICATION_JSON));
        // Each call creates its own client. Try-with-resources closes both the response and the
        // client, even when parsing fails.
        try (CloseableHttpClient client = HttpClients.createDefault();
             CloseableHttpResponse response = client.execute(post)) {
            // The status code is not checked, so error responses are parsed the same way. A
            // response with no entity gives a null body, and the parse then returns null.
            String body = response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
            return JSONObject.parseObject(body);
        } catch (IOException e) {
            // The URL is added to the message, and the original IOException is kept as the cause.
            throw new UncheckedIOException("post " + url + " failed", e);
        }
    }
}
