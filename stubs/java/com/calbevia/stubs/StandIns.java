package com.calbevia.stubs;

import com.calbevia.financeservice.FinanceServiceApplication;

import java.io.File;

/**
 * 启动替身（Mongo 与外部 HTTP 系统），再启动服务本身。
 * 数据文件：stubs/data/mongo/*.json（每个集合一个文件）与 stubs/data/outside-systems.json。
 */
public class StandIns {

    public static void start(int mongoPort, int httpPort) throws Exception {
        MongoStandIn.start(mongoPort, "finance", new File("stubs/data/mongo"));
        OutsideSystemsStandIn.start(httpPort, new File("stubs/data/outside-systems.json"));
    }

    public static void main(String[] args) throws Exception {
        start(27017, 18090);
        FinanceServiceApplication.main(args);
    }
}
