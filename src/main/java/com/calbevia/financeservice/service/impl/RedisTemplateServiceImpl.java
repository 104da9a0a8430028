/*
 * Dubbo service exposing two StringRedisTemplate operations: storing a string value with an expiry
 * in seconds, and checking whether a key exists.
 */
package com.calbevia.financeservice.service.impl;

import com.calbevia.financeinterface.server.RedisTemplateService;

import java.util.concurrent.TimeUnit;

import lombok.AllArgsConstructor;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.data.redis.core.StringRedisTemplate;

/**
 * redis 服务实现类
 */
@DubboService
@AllArgsConstructor
public class RedisTemplateServiceImpl implements RedisTemplateService {

    private final StringRedisTemplate stringRedisTemplate;

    @Override
    public void set(String key, String value, long seconds) {
        // The key expires after the given number of seconds and replaces any existing value.
        stringRedisTemplate.opsForValue().set(key, value, seconds, TimeUnit.SECONDS);
    }

    @Override
    public Boolean hasKey(String key) {
        return stringRedisTemplate.hasKey(key);
    }
}
