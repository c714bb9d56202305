/*
 * Runtime-retained, inherited method annotation holding only a prefix, empty by default; in
 * DaoImpl it marks each method that saves, updates or deletes.
 */
package com.jalvovio.util.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 缓存清除注解
 */
@Target({ElementType.METHOD})//使用域：声明在method上  
@Retention(RetentionPolicy.RUNTIME)//生命周期：运行、编译
@Documented
@Inherited
public @interface Flush {
	public String prefix() default "";
}
