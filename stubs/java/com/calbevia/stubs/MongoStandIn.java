package com.calbevia.stubs;

import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;
import com.mongodb.client.MongoDatabase;
import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import org.bson.Document;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * 替身：MongoDB。mongo-java-server 在内存里起一个真正的 Mongo 线协议服务，
 * 启动时把目录里每个 JSON 文件（集合名.json，文档数组）装进库里。
 */
public class MongoStandIn {

    public static MongoServer start(int port, String database, File dataDir) throws Exception {
        // The in-memory backend keeps documents only while the process runs, whereas a MongoDB
        // server stores them on disk.
        MongoServer server = new MongoServer(new MemoryBackend());
        server.bind("127.0.0.1", port);
        File[] files = dataDir.listFiles((dir, name) -> name.endsWith(".json"));
        if (files == null) {
            return server;
        }
        try (MongoClient client = MongoClients.create("mongodb://127.0.0.1:" + port)) {
            MongoDatabase db = client.getDatabase(database);
            for (File file : files) {
                String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                List<Document> docs = Document.parse("{\"docs\":" + json + "}").getList("docs", Document.class);
                if (!docs.isEmpty()) {
                    db.getCollection(file.getName().replace(".json", "")).insertMany(docs);
                }
            }
        }
        return server;
    }
}
