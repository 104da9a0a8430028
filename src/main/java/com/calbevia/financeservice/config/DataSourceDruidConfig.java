/*
 * Binds Druid's minimum and maximum evictable idle times, in milliseconds, from
 * spring.datasource.druid; Lombok generates the accessors.
 */
package com.calbevia.financeservice.config;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "spring.datasource.druid")
@Data
public class DataSourceDruidConfig {
    private Long minEvictableIdleTimeMillis;
    private Long maxEvictableIdleTimeMillis;

}
