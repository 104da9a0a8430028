/*
 * Base class for tests that load the whole Spring context with MockMvc. It starts StandIns' Mongo
 * and HTTP servers on free local ports before the context starts. It then points the datasource,
 * Mongo URI and HTTP base URL at local addresses through DynamicPropertySource. The database name
 * comes from the test.db system property and defaults to finance_test.
 */
package com.calbevia.financeservice;

import com.calbevia.stubs.StandIns;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;

import java.net.ServerSocket;

/**
 * 整个服务的测试基类：本机 MariaDB（测试库，系统属性 test.db，默认 finance_test）、Redis、RabbitMQ，
 * 替身在本 JVM 里的空闲端口上启动。
 */
@AutoConfigureMockMvc
@SpringBootTest
public abstract class BaseTest {

    /**
     * Both ports are picked once, when the class loads, and every subclass sees the same two
     * values.
     */
    private static final int MONGO_PORT = freePort();
    private static final int HTTP_PORT = freePort();

    static {
        // The fields above are assigned first in textual order, so the servers are listening on
        // those ports before Spring reads properties().
        try {
            StandIns.start(MONGO_PORT, HTTP_PORT);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Autowired
    protected MockMvc mockMvc;

    @DynamicPropertySource
    static void properties(DynamicPropertyRegistry registry) {
        // createDatabaseIfNotExist lets the test database be created on first connect.
        registry.add("spring.datasource.url", () -> "jdbc:mysql://127.0.0.1:3306/" + System.getProperty("test.db", "finance_test")
                + "?createDatabaseIfNotExist=true&useUnicode=true&characterEncoding=utf8");
        registry.add("spring.data.mongodb.uri", () -> "mongodb://127.0.0.1:" + MONGO_PORT + "/finance");
        registry.add("stand-in", () -> "http://127.0.0.1:" + HTTP_PORT);
        // A method reference, so every lookup of this property asks freePort for a new port.
        registry.add("dubbo.protocol.port", BaseTest::freePort);
    }

    /**
     * Port 0 makes the operating system pick an unused port; the socket is closed by
     * try-with-resources before the number is returned.
     */
    private static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
