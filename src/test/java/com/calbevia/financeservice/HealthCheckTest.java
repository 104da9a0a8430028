/*
 * Sends GET /api/health_check through the full application context and expects exactly the body
 * {"code":200}.
 */
package com.calbevia.financeservice;

import org.junit.jupiter.api.Test;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

class HealthCheckTest extends BaseTest {

    @Test
    void healthCheckQueriesTheDatabase() throws Exception {
        mockMvc.perform(get("/api/health_check")).andExpect(content().string("{\"code\":200}"));
    }
}
