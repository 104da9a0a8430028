/*
 * Provides one RestTemplate bean backed by Apache HttpClient with fixed timeouts, given in
 * milliseconds.
 */
package com.calbevia.financeservice.config;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.web.client.RestTemplate;

@Configuration
public class RestTemplateConfig {

    @Bean
    public RestTemplate restTemplate() {
        HttpComponentsClientHttpRequestFactory httpRequestFactory = new HttpComponentsClientHttpRequestFactory();

        // Waits up to 30 seconds for a pooled connection.
        httpRequestFactory.setConnectionRequestTimeout(30000);
        // Allows 90 seconds to open the connection and 90 seconds to wait for response data.
        httpRequestFactory.setConnectTimeout(90000);
        httpRequestFactory.setReadTimeout(90000);
        return new RestTemplate(httpRequestFactory);
    }
}
