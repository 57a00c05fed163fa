/*
 * Tags a method parameter as a request query parameter. The annotation is kept at run time for
 * reflection.
 */
package cn.dranotor.resthttp.request.rest.param;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 请求参数
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Query {
    /**
     * Defaults to an empty string when no name is given.
     */
    String value() default "";
}
