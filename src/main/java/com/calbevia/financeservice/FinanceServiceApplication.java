/*
 * Boots the finance service as a Spring Boot application with Dubbo services, Feign clients and
 * @Async methods enabled; main passes its arguments straight to SpringApplication.run.
 */
package com.calbevia.financeservice;

import org.apache.dubbo.config.spring.context.annotation.EnableDubbo;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.scheduling.annotation.EnableAsync;

/**
 * 财务中心服务启动类
 */
@EnableAsync
@EnableDubbo
@EnableFeignClients
@SpringBootApplication
public class FinanceServiceApplication {

    public static void main(String[] args) {
        SpringApplication.run(FinanceServiceApplication.class, args);
    }
}
