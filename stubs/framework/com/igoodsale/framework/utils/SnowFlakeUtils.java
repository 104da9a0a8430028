/*
 * Stand-in for com.igoodsale.framework.utils.SnowFlakeUtils of the maker's framework (igoodsale-framework),
 * which is not served here. Only what this service calls: getId(), a snowflake id as a String.
 */
package com.igoodsale.framework.utils;

/**
 * 雪花ID：41位毫秒时间戳（自 2020-01-01 起）、10位机器号、12位序列号
 */
public final class SnowFlakeUtils {

    /** 起始时间 2020-01-01 00:00:00 UTC */
    private static final long EPOCH = 1577836800000L;

    private static final long WORKER_BITS = 10L;

    private static final long SEQUENCE_BITS = 12L;

    private static final long MAX_WORKER = ~(-1L << WORKER_BITS);

    private static final long SEQUENCE_MASK = ~(-1L << SEQUENCE_BITS);

    /** 机器号：系统属性 snowflake.workerId，未给时取进程号 */
    private static final long WORKER_ID = Long.getLong("snowflake.workerId", ProcessHandle.current().pid()) & MAX_WORKER;

    private static long lastTimestamp = -1L;

    private static long sequence = 0L;

    private SnowFlakeUtils() {
    }

    public static synchronized String getId() {
        long timestamp = System.currentTimeMillis();
        if (timestamp < lastTimestamp) {
            // 时钟回拨：沿用上一毫秒继续编号
            timestamp = lastTimestamp;
        }
        if (timestamp == lastTimestamp) {
            sequence = (sequence + 1) & SEQUENCE_MASK;
            if (sequence == 0) {
                // 本毫秒序列号用完，等到下一毫秒
                while (timestamp <= lastTimestamp) {
                    timestamp = System.currentTimeMillis();
                }
            }
        } else {
            sequence = 0L;
        }
        lastTimestamp = timestamp;
        long id = ((timestamp - EPOCH) << (WORKER_BITS + SEQUENCE_BITS)) | (WORKER_ID << SEQUENCE_BITS) | sequence;
        return String.valueOf(id);
    }

}
