/*
 * Stand-in for com.igoodsale.framework.utils.HttpClientUtils of the maker's framework (igoodsale-framework),
 * which is not served here. Only what this service calls: simpleGetInvoke(url, params), a plain HTTP GET.
 */
package com.igoodsale.framework.utils;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * HTTP 工具
 */
public final class HttpClientUtils {

    private HttpClientUtils() {
    }

    /**
     * GET 请求，参数拼在查询串后（url 自带的参数保留），返回响应体
     */
    public static String simpleGetInvoke(String url, Map<String, String> params) throws IOException, URISyntaxException {
        URIBuilder builder = new URIBuilder(url);
        if (params != null) {
            params.forEach(builder::addParameter);
        }
        try (CloseableHttpClient client = HttpClients.createDefault();
             CloseableHttpResponse response = client.execute(new HttpGet(builder.build()))) {
            return response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
        }
    }
}
