package com.calbevia.financeinterface.server;

/**
 * redis 服务
 */
public interface RedisTemplateService {

    /** 设置缓存，seconds 秒后过期 */
    void set(String key, String value, long seconds);

    /** 是否存在 key */
    Boolean hasKey(String key);
}
