/*
 * Runtime-retained, inherited method annotation carrying a key prefix, empty by default, and an
 * expiration defaulting to 60*60 = 3600; DaoImpl's cached reads set it to 60.
 */
package com.jalvovio.util.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 缓存注解
 */
@Target({ElementType.METHOD})//使用域：声明在method上  
@Retention(RetentionPolicy.RUNTIME)//生命周期：运行、编译
@Documented
@Inherited
public @interface Cache {
	public String prefix() default "";
	public long expiration() default 60*60;
}
