/*
 * Runs a daily 11:00 job that claims a Redis key holding today's date for ten minutes and, only if
 * it got the key, has the reconciliation service pull today's bills and reconcile them.
 */
package com.calbevia.financeservice.task;

import com.calbevia.financeinterface.server.ReconciliationService;
import com.calbevia.financeservice.utils.DateUtils;

import java.time.Duration;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Slf4j
@EnableScheduling
@Component
public class ManageReconciliation {

    @Resource
    private StringRedisTemplate stringRedisTemplate;

    @Resource
    private ReconciliationService reconciliationServiceImpl;

    /**
     * description: 11点定时拉取美零账单进行对账
     * @return void
     */
    @Scheduled(cron = "0 0 11 * * ?")
    public void reconciliatioinTask() {
        String today = DateUtils.getToday();

        //加锁
        Boolean ifAbsent = stringRedisTemplate.opsForValue().setIfAbsent("reconciliatioinTask", today, Duration.ofMinutes(10));
        // A null reply from setIfAbsent throws IllegalArgumentException here instead of a
        // NullPointerException when unboxing below.
        Assert.notNull(ifAbsent, "reconciliatioinTask setIfAbsent fail,maybe reconciliatioinTask executed ");
        // False means the key still exists, so another run took it within the last ten minutes;
        // the key is never deleted, only left to expire.
        if (!ifAbsent) {
            return;
        }

        log.info("财务系统对比美零账单和第三方支付平台账单定时任务开始执行");
        //拉取账单并对账
        reconciliationServiceImpl.pullBillsAndReconciliation(today);
        log.info("财务系统对比美零账单和第三方支付平台账单定时任务---结束");
    }
}
