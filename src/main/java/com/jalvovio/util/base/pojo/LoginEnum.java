/*
 * Two-valued flag used as LoginFilter's required login attribute.
 */
package com.jalvovio.util.base.pojo;

public enum LoginEnum {
	YES,NO;
}
