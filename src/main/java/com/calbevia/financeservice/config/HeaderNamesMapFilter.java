/*
 * Runs once per HTTP request, copying the headers into a map before the chain continues, so code
 * later in the chain on the same thread can read them from RpcContext.
 */
package com.calbevia.financeservice.config;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.dubbo.rpc.RpcContext;
import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * 把每个 HTTP 请求的请求头（名称小写）放进 Dubbo 的 RpcContext 附件 headerNamesMap，请求结束后清除
 */
@Component
public class HeaderNamesMapFilter extends OncePerRequestFilter {

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
            throws ServletException, IOException {
        Map<String, String> headerNamesMap = new HashMap<>();
        for (String name : Collections.list(request.getHeaderNames())) {
            // Lower-cased keys allow lookup by lower-case name; names differing only in case
            // overwrite one another, and getHeader yields only the first value of a repeated
            // header.
            headerNamesMap.put(name.toLowerCase(), request.getHeader(name));
        }
        RpcContext.getContext().setObjectAttachment("headerNamesMap", headerNamesMap);
        try {
            chain.doFilter(request, response);
        } finally {
            // Removing in finally keeps the attachment from leaking into the next request served
            // on a pooled thread, even when the chain throws.
            RpcContext.getContext().removeAttachment("headerNamesMap");
        }
    }
}
