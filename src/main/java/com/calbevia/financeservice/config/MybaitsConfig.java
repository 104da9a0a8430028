/*
 * Configures MyBatis-Plus by scanning mapper interfaces in the dao package, enabling
 * annotation-driven transactions and registering a pagination interceptor.
 */
package com.calbevia.financeservice.config;

import com.baomidou.mybatisplus.extension.plugins.PaginationInterceptor;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@Configuration
@MapperScan("com.calbevia.financeservice.dao")
@EnableTransactionManagement
public class MybaitsConfig {

    /**
     * 开启分页
     *
     * @return
     */
    @Bean
    public PaginationInterceptor paginationInterceptor() {
        PaginationInterceptor paginationInterceptor = new PaginationInterceptor();
        // Overflow makes a page past the end fall back to the first page; with 25 rows and size
        // 10, page 5 returns rows 1-10.
        paginationInterceptor.setOverflow(true);
        return paginationInterceptor;
    }
}
