package com.calbevia.financeservice.business.strategy;

import java.util.List;

/**
 * 策略处理器：保存时查找重叠的已有配置，匹配时查找命中的配置
 *
 * @param <T> 配置
 * @param <R> 结果
 */
public abstract class AProcessor<T, R> {

    public abstract R matchOrSaving(List<T> list);
}
