/*
 * Base entity whose uuid links it to a shared row in the basic table.
 */
package com.jalvovio.util.base.pojo;

/**
 * 实体基类, uuid 对应 basic 表中的共用记录
 */
public class Basic {
	
	private String uuid;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
}
