/*
 * Attaches header text to a method. The annotation is kept at run time, so it can be read through
 * reflection.
 */
package cn.dranotor.resthttp.request.rest.param;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记方法，并添加键值对参数，键在前，值在后，两个为一组，用":"分割
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Header{
    String value();
}
