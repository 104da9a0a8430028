package com.calbevia.stubs;

import com.calbevia.financeservice.FinanceServiceApplication;

import java.io.File;

/**
 * 启动替身（Mongo 与外部 HTTP 系统），再启动服务本身。
 * 数据文件：stubs/data/mongo/*.json（每个集合一个文件）与 stubs/data/outside-systems.json
 * （系统属性 stubs.data 可换一个目录）。
 * 端口：系统属性 stubs.mongo-port（默认 27017）、stubs.http-port（默认 18090）。
 */
public class StandIns {

    public static void start(int mongoPort, int httpPort) throws Exception {
        String data = System.getProperty("stubs.data", "stubs/data");
        MongoStandIn.start(mongoPort, "finance", new File(data, "mongo"));
        OutsideSystemsStandIn.start(httpPort, new File(data, "outside-systems.json"));
    }

    public static void main(String[] args) throws Exception {
        start(Integer.getInteger("stubs.mongo-port", 27017), Integer.getInteger("stubs.http-port", 18090));
        FinanceServiceApplication.main(args);
    }
}
