package com.jalvovio.util.scheme;

/**
 * 异常code定义
 * 
 */
public class ExpScheme {
	/**
	 * 参数错误
	 */
	public final static int PARAM_ERR = 1;
	/**
	 * 数据库操作异常
	 */
	public final static int DB_ERR = 2;
	/**
	 * 缓存异常
	 */
	public final static int CACHE_ERR = 3;
	/**
	 * 无资源异常
	 */
	public final static int NO_SOURCE_ERR = 4;
	/**
	 * 服务器繁忙
	 */
	public final static int SERVER_ERR = 5;
	/**
	 * 第三方异常
	 */
	public final static int THIRD_ERR = 8;

	/**
	 * 未知异常
	 */
	public final static int UNKNOWN = 9;

	// 登录过期
	public final static int LOGIN_TIME_OUT = -10001;
}
