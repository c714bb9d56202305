/*
 * Implements Dao by running each call through the injected MyBatis SqlSession as the statement
 * "<first interface name>.<method name>", so the mapper XML must define a statement with each of
 * those ids. Writes carry @Flush and the reads other than findByUUID carry @Cache with expiration
 * 60. save is the one method with extra steps: for a Basic entity it first makes sure a base row
 * with the same UUID exists, using statements namespaced by the Dao interface itself, and only
 * then inserts the entity row.
 */
package com.jalvovio.util.base.dao.impl;

import com.jalvovio.util.annotation.Cache;
import com.jalvovio.util.annotation.Flush;
import com.jalvovio.util.base.dao.Dao;
import com.jalvovio.util.base.pojo.Basic;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.ibatis.session.SqlSession;
import org.springframework.stereotype.Service;

@Service
public class DaoImpl<T> implements Dao<T> {
	@Resource
	protected SqlSession sqlSession;

	@Override
	@Flush
	public int save(T t) {
		String model = getIface();
		if (t instanceof Basic) {
			Basic b = (Basic) t;
			// isExist counts base rows for the UUID; 0 triggers saveBasic, and any final num other
			// than 1 aborts the save before the entity insert runs.
			int num = this.isExist(b.getUuid());
			if(num == 0){
				num = this.saveBasic(b);
			}
			if(num != 1){
				throw new RuntimeException("erro save in obj basic");
			}
		} else {
			System.out.println(t.getClass()+" is not instanceof Basic");
		}
		
		int i = sqlSession.insert(model+".save", t);
		return i;
	}
	@Override
	@Flush
	public int delete(Map map) {
		String model = getIface();
		return sqlSession.delete(model+".delete", map);
	}

	@Override
	@Cache(expiration=60L)
	public T findById(int id) {
		String model = getIface();
		return sqlSession.selectOne(model+".findById", id);
	}
	@Override
	public T findByUUID(String uuid) {
		String model = getIface();
		return sqlSession.selectOne(model+".findByUUID", uuid);
	}
	@Override
	@Cache(expiration=60L)
	public T findByName(String name) {
		String model = getIface();
		return sqlSession.selectOne(model+".findByName", name);
	}
	
	@Override
	@Cache(expiration=60L)
	public List<T> list(Map map) {
		String model = getIface();
		return sqlSession.selectList(model+".list", map);
	}
	@Override
	@Cache(expiration=60L)
	public int count(Map map) {
		String model = getIface();
		return sqlSession.selectOne(model+".count", map);
	}
	@Override
	@Flush
	public int deleteById(int id) {
		String model = getIface();
		return sqlSession.delete(model+".deleteById", id);
	}
	@Override
	@Flush
	public int deleteByUUID(String uuid) {
		String model = getIface();
		return sqlSession.delete(model+".deleteByUUID", uuid);
	}

	@Override
	@Flush
	public int update(T t) {
		String model = getIface();
		return sqlSession.update(model+".update", t);
	}
	@Override
	@Cache(expiration=60L)
	public T find(Map map) {
		String model = getIface();
		return sqlSession.selectOne(model+".find", map);
	}
	
	@Override
	@Flush
	public int deleteBunch(int[] id) {
		String model = getIface();
		return sqlSession.update(model+".deleteBunch", id);
	}
	
	/**
	 * Takes the first interface of the runtime class, so a subclass must declare its own mapper
	 * interface first; for a plain DaoImpl this is Dao, giving e.g.
	 * "com.jalvovio.util.base.dao.Dao.findById".
	 */
	protected String getIface() {
		return getClass().getInterfaces()[0].getName();
	}
	
	private int saveBasic(Basic t) {
		int i = sqlSession.insert(Dao.class.getName()+".saveBasic", t);
		if(i != 1){
			throw new RuntimeException("erro save in obj basic");
		}
		return i;
	}
	
	private int isExist(String uuid) {
		return sqlSession.selectOne(Dao.class.getName()+".isExist", uuid);
	}

}
