/*
 * Generic CRUD contract for entity type T: int-returning writes, single lookups by id, UUID, name
 * or parameter map, and map-filtered listing and counting.
 */
package com.jalvovio.util.base.dao;

import java.util.List;
import java.util.Map;

public interface Dao<T> {
	int save(T t);
	int delete(Map map);
	int deleteBunch(int[] id);
	int deleteById(int id);
	int deleteByUUID(String uuid);
	int update(T t);
	
	T find(Map map);
	T findById(int id);
	T findByUUID(String uuid);
	T findByName(String name);
	List<T> list(Map map);
	int count(Map map);
}
