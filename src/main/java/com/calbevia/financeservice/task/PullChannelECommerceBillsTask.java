/*
 * Runs daily at 00:10, claims a Redis key holding yesterday's date for ten minutes, and only when
 * the claim succeeds asks the channel e-commerce service to pull yesterday's bills from Mongo.
 */
package com.calbevia.financeservice.task;

import com.calbevia.financeinterface.server.ChannelECommerceService;
import com.calbevia.financeservice.dao.ChannelECommerceOrderMapper;
import com.calbevia.financeservice.utils.DateUtils;

import java.time.Duration;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

/**
 * description:每天零点10分拉取前一天的
 */
@Slf4j
@EnableScheduling
@Component
public class PullChannelECommerceBillsTask {

    @Autowired
    MongoTemplate mongoTemplate;

    @Autowired
    ChannelECommerceOrderMapper channelECommerceOrderMapper;

    @Autowired
    ChannelECommerceService channelECommerceService;

    /**
     * description: redis
     */
    @Resource
    private StringRedisTemplate stringRedisTemplate;

    @Scheduled(cron = "0 10 0 * * ?")
    public void pullBillsFromMongo() {

        // The same date string is both the lock value and the day passed to the pull.
        String yesterday = DateUtils.getYesterday();

        //加锁
        Boolean ifAbsent = stringRedisTemplate.opsForValue().setIfAbsent("PullChannelECommerceBillsTask", yesterday, Duration.ofMinutes(10));
        // setIfAbsent can reply null; the assertion turns that into an exception before unboxing.
        Assert.notNull(ifAbsent, "PullChannelECommerceBillsTask setIfAbsent fail,maybe PullChannelECommerceBillsTask executed ");
        // False means the key already exists, so this trigger is skipped and the key expires by
        // itself.
        if(!ifAbsent){
            return;
        }

        // Failures from the pull are logged and swallowed, so the end message is always written.
        try {
            log.info("定时任务开始执行---同步渠道电商订单信息");
            channelECommerceService.pullBillsFromMongo(yesterday);
        }catch (Exception e){
            log.error("同步渠道电商订单信息任务 e=",e);
        }
        log.info("定时任务开执行结束---同步渠道电商订单信息");
    }
}
