/*
 * Keeps one lazily created Mongo client, whose pool size and blocking multiplier come from Config
 * and default to 10. save writes a map as the document with the given _id in database compId,
 * collection group. It replaces an existing document, or inserts one when none matched.
 */
package com.jalvovio.util.db;

import com.jalvovio.util.basic.Config;
import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;
import com.mongodb.Mongo;
import com.mongodb.MongoOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MongoDB {
	public static Logger logger = LoggerFactory
	.getLogger(MongoDB.class);
	
	/**
	 * Created lazily by getDb; if init fails, the error is thrown to the caller and the next call
	 * tries init again.
	 */
	private static Mongo db = null;
	
	private static void init(){
		int poolSize = Config.getLocalProperty("mongo.poolSize", 10);
		int blockSize = Config.getLocalProperty("mongo.blockSize", 10);
		try {
			db = new Mongo(Config.getLocalProperty("mongo.host"), Config.getLocalProperty("mongo.port", 27017));
		    MongoOptions opt = db.getMongoOptions();  
		    opt.connectionsPerHost = poolSize;
		    opt.threadsAllowedToBlockForConnectionMultiplier = blockSize; 
		} catch (Exception e) {
			logger.error("MongoDB.err", e);
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Synchronized so that concurrent first callers create only one client.
	 */
	private static synchronized Mongo getDb(){
		if(db != null){
			return db;
		}
		init();
		return db;
	}
	
	
	public static int save(String compId,String objId,String group,Map map){
		int i = 0;
		Mongo mongo = getDb();
		
		DBObject dbObject = new BasicDBObject();
		// CaseInsensitiveMap lower-cases keys, so "Task" and "task" collapse into one field, the
		// later value winning.
		CaseInsensitiveMap obj = new CaseInsensitiveMap();
		obj.putAll(map);
		dbObject.putAll(obj);
		// Put after the map's entries, so an _id inside the map is overridden by objId.
		dbObject.put("_id", objId);
        DB db = mongo.getDB(compId);
        DBCollection conn =  db.getCollection(group);
        // Replaces the whole matching document; getN is how many documents matched the _id.
        i = conn.update(new BasicDBObject().append("_id", objId), dbObject).getN();
        if(i == 0){
        	// The WriteResult of an insert reports 0, so the document inserted is counted here.
        	conn.insert(dbObject);
        	i = 1;
        }
		return i;
	}
	
	public static void main(String[] args) {
		Map map = new HashMap();
		List list = new ArrayList();
		list.add(1);
		list.add(2);
		list.add(3);
		list.add(4);
		map.put("task", list);
		save("comp","obj","group",map);
	}

}
