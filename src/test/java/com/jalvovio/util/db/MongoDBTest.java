/*
 * Tests MongoDB.save against a MongoServer started before the class and stopped after it, reading
 * results back through a plain Mongo client on mongo.host and mongo.port from config.xml.
 */
package com.jalvovio.util.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.jalvovio.util.basic.Config;
import com.mongodb.BasicDBObject;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;
import com.mongodb.Mongo;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import de.bwaldvogel.mongo.MongoServer;

public class MongoDBTest {

	static MongoServer server;

	@BeforeClass
	public static void startStandIn() {
		server = MongoServerStandIn.start();
	}

	@AfterClass
	public static void stopStandIn() {
		server.shutdownNow();
	}

	@Test
	public void saveTwiceUnderOneIdReplacesTheDocument() throws Exception {
		Map first = new HashMap();
		first.put("Task", Arrays.asList(1, 2));
		first.put("old", "x");
		assertEquals(1, MongoDB.save("comp", "obj", "group", first));
		// A second save under the same database, id and collection must replace the whole document
		// rather than merge fields.
		assertEquals(1, MongoDB.save("comp", "obj", "group", Collections.singletonMap("Task", "done")));

		Mongo mongo = new Mongo(Config.getLocalProperty("mongo.host"), Config.getLocalProperty("mongo.port", 27017));
		DBCollection coll = mongo.getDB("comp").getCollection("group");
		assertEquals(1, coll.count());
		DBObject doc = coll.findOne(new BasicDBObject("_id", "obj"));
		// The key written as Task is expected back as task, and the old field must be gone.
		assertEquals("done", doc.get("task"));
		assertFalse(doc.containsField("old"));
		mongo.close();
	}
}
