/*
 * Shares one cached thread pool, built at class load, that makes threads on demand and reuses idle
 * ones.
 */
package com.calbevia.financeservice.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 缓存线程池
 **/
public class ThreadPoolExecutorUtils {
    private static final ExecutorService cacheExecutorService = Executors.newCachedThreadPool();

    public static ExecutorService getCacheExecutorService(){
        return cacheExecutorService;
    }
}
