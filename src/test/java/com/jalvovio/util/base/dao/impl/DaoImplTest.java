/*
 * Integration test of the generic DaoImpl against a MyBatis SqlSession built from
 * mybatis-config.xml. A Spring context creates the ItemDao once for the whole class. Each test
 * saves Item rows and checks both the entity rows and the shared basic table, whose row count per
 * uuid is read through the isExist statement of the Dao mapper namespace. A last test reads the
 * caching annotations on DaoImpl by reflection.
 */
package com.jalvovio.util.base.dao.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalvovio.util.annotation.Cache;
import com.jalvovio.util.annotation.Flush;
import com.jalvovio.util.base.dao.Dao;
import com.jalvovio.util.base.pojo.Basic;

import java.util.Collections;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.ibatis.io.Resources;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionManager;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;

public class DaoImplTest {

	public static class Item extends Basic {
		private Integer id;
		private String name;
		public Integer getId() { return id; }
		public void setId(Integer id) { this.id = id; }
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
	}

	public interface ItemMapper {
	}

	/**
	 * ItemDao adds no code, so everything tested here comes from DaoImpl<Item>.
	 */
	public static class ItemDao extends DaoImpl<Item> implements ItemMapper {
	}

	public static class AppConfig {
		@Bean
		public SqlSession sqlSession() throws Exception {
			return SqlSessionManager.newInstance(Resources.getResourceAsReader("mybatis-config.xml"));
		}
	}

	static ItemDao dao;
	static SqlSession sqlSession;

	@BeforeClass
	public static void setUp() {
		// Registering ItemDao as a component class lets Spring create it next to the SqlSession
		// bean from AppConfig.
		AnnotationConfigApplicationContext ctx = new AnnotationConfigApplicationContext(AppConfig.class, ItemDao.class);
		dao = ctx.getBean(ItemDao.class);
		sqlSession = ctx.getBean(SqlSession.class);
	}

	static Item item(String uuid, String name) {
		Item item = new Item();
		item.setUuid(uuid);
		item.setName(name);
		return item;
	}

	static int basicRows(String uuid) {
		// Counts basic rows for the uuid, so a value above 1 would mean a duplicated shared
		// record.
		return sqlSession.<Integer>selectOne(Dao.class.getName() + ".isExist", uuid);
	}

	@Test
	public void saveStoresBasicRowAndEntityRowThenFindUpdateDelete() {
		Item item = item("u-1", "first");
		assertEquals(1, dao.save(item));
		assertEquals(1, basicRows("u-1"));
		// findById relies on save having written the new id back into item.
		assertEquals("first", dao.findById(item.getId()).getName());
		assertEquals(item.getId(), dao.findByUUID("u-1").getId());

		item.setName("changed");
		assertEquals(1, dao.update(item));
		Map<String, String> byName = Collections.singletonMap("name", "changed");
		assertEquals(1, dao.list(byName).size());
		assertEquals(1, dao.count(byName));

		assertEquals(1, dao.deleteById(item.getId()));
		assertNull(dao.findById(item.getId()));
	}

	@Test
	public void secondEntityWithKnownUuidAddsNoBasicRow() {
		dao.save(item("u-2", "twin"));
		dao.save(item("u-2", "twin"));
		// Two entities share uuid u-2, yet the basic table keeps one row; the count of 2 holds
		// only when the store starts with no rows named twin.
		assertEquals(1, basicRows("u-2"));
		assertEquals(2, dao.count(Collections.singletonMap("name", "twin")));
	}

	@Test
	public void cacheAndFlushAreReadableAtRuntime() throws Exception {
		// getMethod needs erased parameter types, so save(T) is looked up as save(Object); the
		// annotations must be kept at runtime for these lookups to find them.
		assertEquals(60L, DaoImpl.class.getMethod("findById", int.class).getAnnotation(Cache.class).expiration());
		assertTrue(DaoImpl.class.getMethod("save", Object.class).isAnnotationPresent(Flush.class));
		assertTrue(DaoImpl.class.getMethod("deleteByUUID", String.class).isAnnotationPresent(Flush.class));
	}
}
