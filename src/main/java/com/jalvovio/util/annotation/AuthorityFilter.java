/*
 * Runtime-retained method annotation listing the required authority types, with a ResultType that
 * defaults to json and a resource-lock check flag that defaults to false.
 */
package com.jalvovio.util.annotation;

import com.jalvovio.util.scheme.ResultType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 权限验证注解
 */
@Target({ElementType.METHOD})//使用域：声明在method上  
@Retention(RetentionPolicy.RUNTIME)//生命周期：运行、编译
@Documented
public @interface AuthorityFilter {
	/**
	 * 权限类型
	 * @return
	 */
	public String[] authorityType();
	public ResultType resultType() default ResultType.json;
	public boolean checkResourceLock() default false;
}
