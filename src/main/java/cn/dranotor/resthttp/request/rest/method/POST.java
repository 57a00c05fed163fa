/*
 * Marks a method as an HTTP POST call. Runtime retention keeps the annotation readable through
 * reflection while the app runs.
 */
package cn.dranotor.resthttp.request.rest.method;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * POST请求，括号内为路径参数
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface POST {
    String value() default "";
}
