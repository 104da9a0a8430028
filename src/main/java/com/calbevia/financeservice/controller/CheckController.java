/*
 * Serves GET /api/health_check, returning a fixed JSON status body after one database query.
 */
package com.calbevia.financeservice.controller;

import com.calbevia.financeservice.dao.PaymentConfigMapper;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api")
public class CheckController {

    @Resource
    private PaymentConfigMapper paymentConfigMapper;

    @GetMapping("/health_check")
    public String check() {
        // 查询一次数据库以确认连接可用
        paymentConfigMapper.selectOneByApplyCode("aaa");
        // Reached only if the query did not throw; its result is ignored, so a missing row still
        // reports 200.
        return "{\"code\":200}";
    }
}
