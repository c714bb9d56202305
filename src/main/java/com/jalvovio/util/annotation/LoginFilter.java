/*
 * Runtime-retained method annotation whose login value, YES or NO from LoginEnum, has no default
 * and so must be set on every use; resultType defaults to json.
 */
package com.jalvovio.util.annotation;

import com.jalvovio.util.base.pojo.LoginEnum;
import com.jalvovio.util.scheme.ResultType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 登录验证注解
 */
@Target({ElementType.METHOD})//使用域：声明在method上  
@Retention(RetentionPolicy.RUNTIME)//生命周期：运行、编译
@Documented
public @interface LoginFilter {
	public LoginEnum login();
	public ResultType resultType() default ResultType.json;
}
