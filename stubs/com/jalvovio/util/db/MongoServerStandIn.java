/*
 * Stand-in for a MongoDB server, which has no package here: starts mongo-java-server with its
 * memory backend on mongo.host and mongo.port of config.xml. Data lasts as long as the process.
 */
package com.jalvovio.util.db;

import com.jalvovio.util.basic.Config;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

public class MongoServerStandIn {

	public static MongoServer start() {
		MongoServer server = new MongoServer(new MemoryBackend());
		server.bind(Config.getLocalProperty("mongo.host"), Config.getLocalProperty("mongo.port", 27017));
		return server;
	}

	public static void main(String[] args) {
		start();
		System.out.println("MongoDB stand-in on " + Config.getLocalProperty("mongo.host") + ":" + Config.getLocalProperty("mongo.port", 27017));
	}
}
