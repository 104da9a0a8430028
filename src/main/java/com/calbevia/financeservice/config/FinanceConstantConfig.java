/*
 * Binds properties under the finance-constant prefix into a Spring bean, including the invoke URL
 * that the Feign client also reads.
 */
package com.calbevia.financeservice.config;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Getter
@Setter
@ToString
@Component
@ConfigurationProperties(prefix = "finance-constant")
public class FinanceConstantConfig {
    /**
     * Created up front, so binding fills this existing object from
     * finance-constant.byh-aggregation.*.
     */
    private ByhAggregation byhAggregation = new ByhAggregation();

    @Data
    private static class ByhAggregation {
        private String invokeUrl;
    }
}
